package com.telriro.premiumhelper

import com.google.android.gms.ads.AdValue

// Stand-in for the PremiumHelper SDK's analytics (not served): only the members the app calls; it
// keeps the reported events in memory and sends nothing.
class Analytics {

    /** Every reported event, as "name:arguments". */
    val events = mutableListOf<String>()

    fun onPurchaseStarted(source: String, sku: String) {
        events.add("purchase_started:$source:$sku")
    }

    fun onPaidImpression(unitId: String, adValue: AdValue, adNetwork: String?) {
        events.add("paid_impression:$unitId:$adNetwork")
    }

    /** The obfuscated plain event call. */
    fun p(event: String) {
        events.add(event)
    }
}
