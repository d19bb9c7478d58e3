// Stand-in for an obfuscated class of Firebase analytics (not served): only the members the app uses.
package n3

/** An analytics connector: b logs an event with its origin and parameters. */
interface a_2 {
    fun b(origin: String, name: String, params: android.os.Bundle)
}
