// Stand-in for a class of the Google Mobile Ads SDK (not served): only the members the app calls; no ad is ever loaded.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

/** A banner view; with no ad loaded it has no response info. */
class AdView(context: Context) : FrameLayout(context) {
    val responseInfo: ResponseInfo? = null
}
