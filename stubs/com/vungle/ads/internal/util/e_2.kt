// Stand-in for an obfuscated class of the Vungle ads SDK (not served): only the members the app calls.
package com.vungle.ads.internal.util

import java.io.InputStream
import java.io.ObjectInputStream

class e_2 {
    interface a_2 {
        fun provideObjectInputStream(realTypeParameter: InputStream?): ObjectInputStream
    }

    companion object {
        @JvmStatic
        fun a(input: InputStream?): ObjectInputStream = ObjectInputStream(input)
    }
}
