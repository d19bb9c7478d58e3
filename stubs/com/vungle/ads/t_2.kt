// Stand-in for an obfuscated class of the Vungle ads SDK (not served): only the members the app calls.
package com.vungle.ads

class t_2 {
    companion object a {
        fun g(target: t_2) {}
    }
}
