// Stand-in for an obfuscated class of the AppLovin SDK's bundled ExoPlayer (not served): only the members the app calls.
package com.applovin.exoplayer2.d

class F_2 {
    companion object {
        @JvmStatic
        fun a() {
        }
    }
}
