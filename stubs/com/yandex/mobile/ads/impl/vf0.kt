// Stand-in for an obfuscated class of the Yandex ads SDK (not served): only the members the app calls.
package com.yandex.mobile.ads.impl

class vf0 {
    companion object {
        fun e(listeners: HashSet<*>?, entry: mh0?) {}
    }
}
