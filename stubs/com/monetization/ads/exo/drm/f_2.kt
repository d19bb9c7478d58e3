// Stand-in for an obfuscated class of the Yandex mobile ads (monetization) SDK (not served): only the members the app calls.
package com.monetization.ads.exo.drm

class f_2 {
    class a_2 {
        fun b() {}

        companion object {
            fun f(target: a_2?, argument: f_2?) {}
        }
    }
}
