// Stand-in for an obfuscated class of the Vungle ads SDK (not served): only the members the app calls.
package com.vungle.ads.internal

class `b_2$a` {
    companion object {
        fun e(target: b_2?, argument: com.vungle.ads.i0_2?) {}
    }
}
