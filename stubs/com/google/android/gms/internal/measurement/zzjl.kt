// Stand-in for an obfuscated class of Google Play services (not served): only the members the app calls.
package com.google.android.gms.internal.measurement

import com.google.protobuf.CodedOutputStream

/** Protobuf size helper of the SDK's copy of CodedOutputStream. */
class zzjl {
    companion object {
        @JvmStatic
        fun zzA(fieldNumber: Int): Int = CodedOutputStream.computeTagSize(fieldNumber)
    }
}
