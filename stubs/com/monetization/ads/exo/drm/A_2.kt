// Stand-in for an obfuscated class of the Yandex ads SDK's bundled ExoPlayer (com.monetization, not served): only the members the app calls.
package com.monetization.ads.exo.drm

class A_2 {
    companion object {
        @JvmStatic
        fun a() {
        }
    }
}
