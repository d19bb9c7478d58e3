// Stand-in for an obfuscated class of the AppLovin SDK's bundled ExoPlayer (not served): only the members the app calls.
package com.applovin.exoplayer2.g.e

class g_2 {
    /** Decides from frame numbers whether a frame is kept. */
    interface a_2 {
        fun evaluate(modulo: Int, frameOffset: Int, frameNum: Int, i: Int, j: Int): Boolean
    }

    companion object {
        @JvmStatic
        fun c(modulo: Int, frameOffset: Int, frameNum: Int, i: Int, j: Int): Boolean = false
    }
}
