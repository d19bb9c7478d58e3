package com.telriro.premiumhelper

import android.app.Activity
import com.android.billingclient.api.ProxyBillingActivity
import com.telriro.premiumhelper.ui.relaunch.RelaunchPremiumActivity
import com.telriro.premiumhelper.ui.splash.PHSplashActivity
import com.telriro.premiumhelper.ui.startlikepro.StartLikeProActivity

// Stand-in for a PremiumHelper SDK extension (not served): every screen except the SDK's own
// and the billing proxy counts as a heavyweight (app) screen.
fun Activity.isHeavyweight(): Boolean =
    this !is PHSplashActivity && this !is RelaunchPremiumActivity &&
        this !is StartLikeProActivity && this !is ProxyBillingActivity
