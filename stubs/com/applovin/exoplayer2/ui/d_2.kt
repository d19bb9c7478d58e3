// Stand-in for an obfuscated class of the AppLovin SDK (not served): only the members the app calls.
package com.applovin.exoplayer2.ui

class d_2 {
    companion object {
        fun b(target: d_2) {}
    }
}
