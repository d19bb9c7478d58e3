// Stand-in for an obfuscated class of the Yandex ads SDK (not served): only the members the app calls.
package com.yandex.mobile.ads.impl

class et0 {
    companion object {
        fun c(target: et0?, argument: Throwable?) {}
    }
}
