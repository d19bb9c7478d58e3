// Stand-in for an obfuscated class of the AppLovin SDK's bundled ExoPlayer (not served): only the members the app calls.
package com.applovin.exoplayer2.j

import android.os.Bundle

class i_2 : com.applovin.exoplayer2.g_2 {
    companion object {
        @JvmStatic
        fun b(bundle: Bundle): i_2 = i_2()
    }
}
