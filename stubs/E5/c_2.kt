// Stand-in for an obfuscated class of an outside layout SDK (not served): only the members the app uses.
package E5

object c_2 {
    @JvmStatic
    fun a(level: Y5.a_2) {
    }
}
