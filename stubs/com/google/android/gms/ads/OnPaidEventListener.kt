// Stand-in for a class of the Google Mobile Ads SDK (not served): only the members the app calls; no ad is ever loaded.
package com.google.android.gms.ads

interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}
