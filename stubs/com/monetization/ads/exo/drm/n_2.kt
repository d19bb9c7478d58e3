// Stand-in for an obfuscated class of the Yandex ads SDK's bundled ExoPlayer (com.monetization, not served): only the members the app calls.
package com.monetization.ads.exo.drm

import java.util.UUID

class n_2 : m_2 {
    companion object {
        @JvmStatic
        fun d(uuid: UUID): m_2 = n_2()
    }
}
