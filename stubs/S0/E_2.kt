// Stand-in for WorkManager's obfuscated work timer (of a newer work-runtime than the served 2.7.1):
// only the members the app uses.
package S0

import androidx.work.impl.background.systemalarm.c_2

class E_2(@JvmField val a: a_2) {
    /** Time-limit runnables by work id. */
    @JvmField
    val b = HashMap<String, b_2>()

    /** Listeners by work id. */
    @JvmField
    val c = HashMap<String, c_2>()

    /** The lock. */
    @JvmField
    val d = Any()

    /** Stops the timer of a work id. */
    fun a(workId: String) {
        synchronized(d) {
            b.remove(workId)
            c.remove(workId)
        }
    }

    /** The time-limit runnable of one work id. */
    class b_2(@JvmField val a: E_2, @JvmField val b: String) : Runnable {
        /**
         * Does nothing here; WorkManager's runnable reports the exceeded time limit to the
         * listener.
         */
        override fun run() {}
    }

    /** The runnable scheduler; c is its handler. */
    class a_2(@JvmField val c: Any)

    companion object {
        @JvmField
        val e = "WM-WorkTimer"
    }
}
