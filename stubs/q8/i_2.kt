// Stand-in for an obfuscated class of the Retrofit HTTP client as the app was built with it: only the members the app uses.
package q8

/** The failure of an unsuccessful response. */
class i_2(@JvmField val a: u_2) : RuntimeException("HTTP request failed")
