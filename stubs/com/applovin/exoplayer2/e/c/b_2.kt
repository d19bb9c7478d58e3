// Stand-in for an obfuscated class of the AppLovin SDK's bundled ExoPlayer (not served): only the members the app calls.
package com.applovin.exoplayer2.e.c

import com.applovin.exoplayer2.e.h_2

class b_2 {
    companion object {
        @JvmStatic
        fun e(): Array<h_2> = arrayOf()
    }
}
