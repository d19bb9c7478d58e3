package com.google.android.gms.ads

// Stand-in for Google Mobile Ads' response info (ad SDK, not served): only the member the app reads.
class ResponseInfo(val mediationAdapterClassName: String?)
