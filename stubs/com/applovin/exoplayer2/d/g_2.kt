// Stand-in for an obfuscated class of the AppLovin SDK's bundled ExoPlayer (not served): only the members the app calls.
package com.applovin.exoplayer2.d

class g_2 {
    class a_2 {
        fun a() {
        }

        fun b() {
        }
    }
}
