// Stand-in for an obfuscated class of the Yandex ads SDK (not served): only the members the app calls.
package com.yandex.mobile.ads.impl

/** Hands one analytics event to the listener (the stand-in hands on nothing). */
class zu {
    companion object {
        @JvmStatic
        fun w(eventTime: ua.a_2?, loadEventInfo: f60?, mediaLoadData: pu?, listener: ua?) {
        }

        @JvmStatic
        fun m(eventTime: ua.a_2?, error: pv1?, listener: ua?) {
        }

        @JvmStatic
        fun f0(eventTime: ua.a_2?, error: Exception?, listener: ua?) {
        }
    }
}
