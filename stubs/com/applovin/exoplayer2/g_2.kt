// Stand-in for an obfuscated class of the AppLovin SDK's bundled ExoPlayer (not served): only the members the app calls.
package com.applovin.exoplayer2

import android.os.Bundle

/** An object that can be written to a Bundle; a_2 restores one. */
interface g_2 {
    interface a_2 {
        fun fromBundle(bundle: Bundle): g_2
    }
}
