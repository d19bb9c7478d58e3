// Stand-in for an obfuscated class of Google Play services (not served): only the members the app calls.
package com.google.android.gms.measurement.internal

import android.util.Log

/** The measurement log; zzd and zzj are two of its levels. */
class zzeo {
    fun zzd(): zzem = zzem(Log.ERROR)

    fun zzj(): zzem = zzem(Log.INFO)
}
