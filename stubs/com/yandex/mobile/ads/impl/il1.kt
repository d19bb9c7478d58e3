// Stand-in for an obfuscated class of the Yandex ads SDK (not served): only the members the app calls.
package com.yandex.mobile.ads.impl

class il1 {
    class a_2

    companion object {
        fun k(target: il1?, argument: a_2?) {}
    }
}
