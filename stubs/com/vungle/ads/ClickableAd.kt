package com.vungle.ads

import android.view.View

// Stand-in for the Vungle ads SDK's clickable ad (not served): only the click hand-off the app
// calls; no ad is opened.
interface ClickableAd {
    companion object {
        @JvmStatic
        fun handleClick(ad: ClickableAd, view: View?) {}
    }
}
