// Stand-in for an obfuscated class of the Vungle ads SDK (not served): only the members the app calls.
package com.vungle.ads.internal.presenter

class f_2 {
    companion object {
        fun f(target: f_2) {}
    }
}
