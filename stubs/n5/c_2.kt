// Stand-in for an obfuscated class of the DivKit SDK (not served): only the members the app uses.
package n5

/** An error collector: d holds the warnings, b() tells its observers. */
open class c_2 {
    @JvmField
    val d = mutableListOf<Throwable>()

    open fun b() {}
}
