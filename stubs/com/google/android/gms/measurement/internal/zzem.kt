// Stand-in for an obfuscated class of Google Play services (not served): only the members the app calls.
package com.google.android.gms.measurement.internal

import android.util.Log

/** One level of the measurement log. */
class zzem(private val priority: Int) {
    fun zza(message: String?) {
        Log.println(priority, "FA", message ?: "null")
    }
}
