// Stand-in for an obfuscated class of the AppLovin SDK's bundled ExoPlayer (not served): only the members the app calls.
package com.applovin.exoplayer2.l;

/** A consumer of one value. */
public interface h_2 {
    void accept(Object value);
}
