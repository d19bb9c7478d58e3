// Stand-in for an obfuscated class of the Yandex ads SDK (not served): only the members the app calls.
package com.yandex.mobile.ads.impl

class u3_2 {
    companion object {
        fun b(target: u3_2?, argument: y3_2?) {}
    }
}
