// Stand-in for an obfuscated class of the AppLovin SDK (not served): only the members the app calls.
package com.applovin.exoplayer2.b

class g_2 {
    class a_2 {
        companion object {
            fun e(target: a_2?, argument: com.applovin.exoplayer2.c.e_2?) {}
        }
    }
}
