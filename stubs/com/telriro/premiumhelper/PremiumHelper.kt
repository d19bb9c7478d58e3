package com.telriro.premiumhelper

import android.app.Activity
import com.telriro.premiumhelper.ui.rate.ReviewHelper

// Stand-in for the PremiumHelper SDK entry point (ads, billing, rating; not served): only the
// members the app calls. It answers "not premium"; a purchase never succeeds unless a test's own
// call sets purchaseSucceeds, and no ad is shown.
class PremiumHelper private constructor() {

    val analytics = Analytics()

    /** The obfuscated name of [analytics]. */
    val j: Analytics get() = analytics

    @JvmField
    val n = HelperFlags()

    val reviewHelper = ReviewHelper()

    val rateState = RateState()

    /** Set only by a test. */
    var debugMode = false

    /** Set only by a test: the next launched purchase succeeds. */
    var purchaseSucceeds = false

    private var premium = false

    /** Offers whose purchase was launched, in order. */
    val launchedPurchases = mutableListOf<Offer>()

    /** How many times the next app start was to be ignored. */
    var ignoredAppStarts = 0
        private set

    /** Activities on which an interstitial was asked for; none is shown. */
    val interstitialRequests = mutableListOf<Activity>()

    fun isDebugMode(): Boolean = debugMode

    fun hasActivePurchase(): Boolean = premium

    fun ignoreNextAppStart() {
        ignoredAppStarts++
    }

    suspend fun launchPurchase(activity: Activity, offer: Offer): Boolean {
        launchedPurchases.add(offer)
        if (purchaseSucceeds) premium = true
        return premium
    }

    fun showInterstitialAd(activity: Activity) {
        interstitialRequests.add(activity)
    }

    companion object {
        private val shared by lazy { PremiumHelper() }

        @JvmStatic
        fun getInstance(): PremiumHelper = shared
    }
}
