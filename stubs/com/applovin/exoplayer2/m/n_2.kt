// Stand-in for an obfuscated class of the AppLovin SDK (not served): only the members the app calls.
package com.applovin.exoplayer2.m

class n_2 {
    class a_2 {
        companion object {
            fun f(target: a_2?, argument: o_2?) {}
        }
    }
}
