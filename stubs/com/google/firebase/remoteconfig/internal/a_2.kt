// Stand-in for an obfuscated class of Firebase (not served): only the members the app calls.
package com.google.firebase.remoteconfig.internal

class a_2 {
    /** A configuration update. */
    class a_3
}
