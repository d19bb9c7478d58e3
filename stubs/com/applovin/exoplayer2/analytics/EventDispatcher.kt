// Stand-in for a class of the AppLovin SDK (not served): only the members the app calls.
package com.applovin.exoplayer2.analytics

import com.applovin.exoplayer2.Format
import com.applovin.exoplayer2.decoder.DecoderReuseEvaluation

object EventDispatcher {
    /** The player's format-change event; the stand-in has no player, so nothing is dispatched. */
    @JvmStatic
    fun notifyFormatChanged(
        record: ListenerSet.EventRecord,
        format: Format,
        evaluation: DecoderReuseEvaluation,
        listeners: ListenerSet
    ) {
    }
}
