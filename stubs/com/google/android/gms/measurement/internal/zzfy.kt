// Stand-in for an obfuscated class of Google Play services (not served): only the members the app calls.
package com.google.android.gms.measurement.internal

/** The measurement service; zzay is its log. */
class zzfy {
    private val log = zzeo()

    fun zzay(): zzeo = log
}
