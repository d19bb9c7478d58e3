// Stand-in for an obfuscated class of the Retrofit HTTP client as the app was built with it: only the members the app uses.
package q8

/** The callback of a call: k gets the response, j the failure. */
interface d_2 {
    fun k(call: b_2, response: u_2)

    fun j(call: b_2, e: Throwable)
}
