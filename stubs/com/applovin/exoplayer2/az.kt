// Stand-in for an obfuscated class of the AppLovin SDK's bundled ExoPlayer (not served): only the members the app calls.
package com.applovin.exoplayer2

import android.os.Bundle

class az : com.applovin.exoplayer2.g_2 {
    companion object {
        @JvmStatic
        fun c(bundle: Bundle): az = az()
    }
}
