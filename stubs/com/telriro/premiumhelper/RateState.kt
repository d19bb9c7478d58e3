package com.telriro.premiumhelper

// Stand-in for the PremiumHelper SDK's rate state (not served): only the members the app calls.
class RateState {
    val tracker = RateTracker()
}
