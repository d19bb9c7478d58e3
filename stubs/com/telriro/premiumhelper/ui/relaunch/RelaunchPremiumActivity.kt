package com.telriro.premiumhelper.ui.relaunch

import androidx.appcompat.app.AppCompatActivity
import com.telriro.premiumhelper.Offer
import com.telriro.premiumhelper.PremiumHelper

// Stand-in for the PremiumHelper SDK's relaunch (premium offer) screen (not served): only the
// members the app calls; no offer is loaded unless a test sets one.
class RelaunchPremiumActivity : AppCompatActivity() {
    var offer: Offer? = null
    val premiumHelper: PremiumHelper = PremiumHelper.getInstance()
    var source = "relaunch"
}
