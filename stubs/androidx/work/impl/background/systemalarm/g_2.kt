// Stand-in for an obfuscated WorkManager class (the system-alarm dispatcher of a newer work-runtime
// than the served 2.7.1): its work timer (e) and its processor (f).
package androidx.work.impl.background.systemalarm

import S0.E_2

class g_2(@JvmField val e: E_2, @JvmField val f: a_2) {
    /** The processor: j starts the work of a token and says whether it was accepted. */
    fun interface a_2 {
        fun j(token: Any?, extras: Any?): Boolean
    }
}
