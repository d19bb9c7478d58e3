// Stand-in for an obfuscated class of the Yandex ads SDK's bundled ExoPlayer (com.monetization, not served): only the members the app calls.
package com.monetization.ads.exo.drm

import java.util.UUID

/** A media DRM; c_2 provides one for a scheme. */
interface m_2 {
    interface c_2 {
        fun a(uuid: UUID): m_2
    }
}
