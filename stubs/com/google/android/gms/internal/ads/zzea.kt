// Stand-in for an obfuscated class of Google Play services (not served): only the members the app calls.
package com.google.android.gms.internal.ads

import android.util.Log

/** The SDK's log helper. */
class zzea {
    companion object {
        @JvmStatic
        fun zzf(tag: String?, message: String?) {
            Log.w(tag, message ?: "null")
        }
    }
}
