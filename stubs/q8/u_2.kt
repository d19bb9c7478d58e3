// Stand-in for an obfuscated class of the Retrofit HTTP client as the app was built with it: only the members the app uses.
package q8

/** A response: a is the raw response (d() = successful), b the body. */
class u_2(@JvmField val a: a_2, @JvmField val b: Any?) {
    fun interface a_2 {
        fun d(): Boolean
    }
}
