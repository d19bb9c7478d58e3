// Stand-in for an obfuscated WorkManager class (the delay-met command handler of a newer
// work-runtime than the served 2.7.1): only the members the app uses.
package androidx.work.impl.background.systemalarm

open class c_2(@JvmField val e: String, @JvmField val f: g_2, @JvmField val n: Any?) {
    /** 0 until the work has been asked to start. */
    @JvmField
    var i = 0

    /** Cleans up after a refused start. */
    open fun e() {}

    companion object {
        @JvmField
        val o = "WM-DelayMetCommandHandler"
    }
}
