// Stand-in for an obfuscated class of the Yandex ads SDK (not served): only the members the app calls.
package com.yandex.mobile.ads.impl

import android.view.View

class x_2 {
    companion object {
        // The SDK's click handler; the stand-in shows and opens nothing.
        @JvmStatic
        fun b(target: x_2, item: eu.c_2, view: View?) {
        }
    }
}
