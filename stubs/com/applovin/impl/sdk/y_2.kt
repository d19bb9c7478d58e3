// Stand-in for an obfuscated class of the AppLovin SDK (not served): only the members the app calls.
package com.applovin.impl.sdk

import android.util.Log

/** The SDK's logger. */
class y_2 {
    fun b(tag: String?, message: String?) {
        Log.d(tag, message ?: "null")
    }
}
