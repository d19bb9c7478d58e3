// Stand-in for an obfuscated class of the Retrofit HTTP client as the app was built with it: only the members the app uses.
package q8

/** A call: A() is its request. */
interface b_2 {
    fun A(): a_2

    /** A request: e holds its tags by type. */
    class a_2(@JvmField val e: Map<Class<*>, Any>)
}
