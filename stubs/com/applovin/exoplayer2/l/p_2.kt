// Stand-in for an obfuscated class of the AppLovin SDK's bundled ExoPlayer (not served): only the members the app calls.
package com.applovin.exoplayer2.l

/** A set of listeners; a_2 is an event sent to each, b_2 runs after an iteration. */
class p_2 {
    interface a_2<T> {
        fun invoke(listener: T)
    }

    interface b_2<T> {
        fun invoke(listener: T, flags: m_2)
    }
}
