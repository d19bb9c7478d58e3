// Stand-in for an obfuscated class of the AppLovin SDK's bundled ExoPlayer (not served): only the members the app calls.
package com.applovin.exoplayer2

import android.os.Bundle

class an : com.applovin.exoplayer2.g_2 {
    class e_2 {
        companion object {
            @JvmStatic
            fun b(bundle: Bundle): com.applovin.exoplayer2.g_2 = an()
        }
    }
}
