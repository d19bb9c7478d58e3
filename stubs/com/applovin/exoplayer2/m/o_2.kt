// Stand-in for an obfuscated class of the AppLovin SDK (not served): only the members the app calls.
package com.applovin.exoplayer2.m

import android.os.Bundle

class o_2 : com.applovin.exoplayer2.g_2 {
    companion object {
        @JvmStatic
        fun b(bundle: Bundle): o_2 = o_2()
    }
}
