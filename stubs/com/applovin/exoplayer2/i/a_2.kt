// Stand-in for an obfuscated class of the AppLovin SDK's bundled ExoPlayer (not served): only the members the app calls.
package com.applovin.exoplayer2.i

import android.os.Bundle

class a_2 : com.applovin.exoplayer2.g_2 {
    companion object {
        @JvmStatic
        fun b(bundle: Bundle): a_2 = a_2()
    }
}
