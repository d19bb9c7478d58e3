// Stand-in for an obfuscated class of the AppLovin SDK's bundled ExoPlayer (not served): only the members the app calls.
package com.applovin.exoplayer2.e.f

class d_2 {
    companion object {
        @JvmStatic
        fun f(modulo: Int, frameOffset: Int, frameNum: Int, i: Int, j: Int): Boolean = false
    }
}
