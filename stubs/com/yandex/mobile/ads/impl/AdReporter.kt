// Stand-in for a class of the Yandex Mobile Ads SDK (not served): only the members the app calls.
package com.yandex.mobile.ads.impl

object AdReporter {
    /** The player's format-change report; the stand-in has no player, so nothing is reported. */
    @JvmStatic
    fun reportFormatChanged(
        listener: AdEvent.AdEventListener,
        format: AdMediaFormat,
        evaluation: DecoderEvaluation,
        event: AdEvent
    ) {
    }
}
