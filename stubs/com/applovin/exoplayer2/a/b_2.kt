// Stand-in for an obfuscated class of the AppLovin SDK's bundled ExoPlayer (not served): only the members the app calls.
package com.applovin.exoplayer2.a

/** An analytics listener; a_2 is the time of an event. */
interface b_2 {
    class a_2
}
