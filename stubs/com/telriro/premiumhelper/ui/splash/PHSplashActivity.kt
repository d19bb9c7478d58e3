package com.telriro.premiumhelper.ui.splash

import androidx.appcompat.app.AppCompatActivity

// Stand-in for the PremiumHelper SDK's splash screen (not served): only the member the app calls.
class PHSplashActivity : AppCompatActivity() {
    /** The obfuscated "splash done" call: closes the splash. */
    fun o() {
        finish()
    }
}
