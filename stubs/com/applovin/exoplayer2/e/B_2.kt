// Stand-in for an obfuscated class of the AppLovin SDK's bundled ExoPlayer (not served): only the members the app calls.
package com.applovin.exoplayer2.e

import android.net.Uri

class B_2 {
    companion object {
        @JvmStatic
        fun a(factory: l_2, uri: Uri?, responseHeaders: Map<*, *>?): Array<h_2> = factory.createExtractors()

        @JvmStatic
        fun b(): Array<h_2> = arrayOf()
    }
}
