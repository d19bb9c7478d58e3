package com.google.android.gms.ads.interstitial

import com.google.android.gms.ads.ResponseInfo

// Stand-in for Google Mobile Ads' interstitial ad (ad SDK, not served): only the member the app
// reads; nothing is loaded or shown.
class InterstitialAd(val responseInfo: ResponseInfo)
