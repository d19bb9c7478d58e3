// Stand-in for an obfuscated class of the Yandex ads SDK (not served): only the members the app calls.
package com.yandex.mobile.ads.impl

class k32 {
    class a_2 {
        companion object {
            fun j(target: a_2?, argument: Exception?) {}
        }
    }
}
