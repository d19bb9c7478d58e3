// Stand-in for an obfuscated class of the AppLovin SDK's bundled ExoPlayer (not served): only the members the app calls.
package com.applovin.exoplayer2.d

interface h_2 {
    /** A reference to a DRM session. */
    interface a_2 {
        fun release()
    }
}
