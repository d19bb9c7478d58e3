package com.telriro.premiumhelper

// Stand-in for the PremiumHelper SDK's rate tracker (not served): counts the reported results.
class RateTracker {
    var results = 0
        private set

    fun onRateResult() {
        results++
    }
}
