package com.google.android.gms.ads

// Stand-in for the Google Mobile Ads paid-event value (ad SDK, not served): only its type is used.
class AdValue
