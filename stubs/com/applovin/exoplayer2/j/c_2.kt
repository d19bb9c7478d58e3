// Stand-in for an obfuscated class of the AppLovin SDK's bundled ExoPlayer (not served): only the members the app calls.
package com.applovin.exoplayer2.j

import android.os.Bundle

class c_2 {
    class c_3 : com.applovin.exoplayer2.g_2 {
        companion object {
            @JvmStatic
            fun d(bundle: Bundle): com.applovin.exoplayer2.g_2 = c_3()
        }
    }
}
