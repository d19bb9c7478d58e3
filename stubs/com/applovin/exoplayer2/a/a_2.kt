// Stand-in for an obfuscated class of the AppLovin SDK's bundled ExoPlayer (not served): only the members the app calls.
package com.applovin.exoplayer2.a

import com.applovin.exoplayer2.h.ad
import com.applovin.exoplayer2.h.j_2
import com.applovin.exoplayer2.h.m_2
import com.applovin.exoplayer2.j.h_2

/** The analytics collector: each helper hands one event to the listener (the stand-in hands on nothing). */
class a_2 {
    companion object {
        @JvmStatic
        fun h0(eventTime: b_2.a_2?, trackGroups: ad?, trackSelections: h_2?, listener: b_2?) {
        }

        @JvmStatic
        fun E(eventTime: b_2.a_2?, loadEventInfo: j_2?, mediaLoadData: m_2?, listener: b_2?) {
        }

        @JvmStatic
        fun S(eventTime: b_2.a_2?, metadata: com.applovin.exoplayer2.g.a_2?, listener: b_2?) {
        }

        @JvmStatic
        fun s(listener: b_2?, flags: com.applovin.exoplayer2.l.m_2?) {
        }
    }
}
