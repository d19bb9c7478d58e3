// Stand-in for an obfuscated class of the AppLovin SDK (not served): only the members the app calls.
package com.applovin.impl.mediation

class g_2 {
    companion object {
        @JvmStatic
        fun b(adapter: g_2?): String = adapter.toString()
    }
}
