// Stand-in for an obfuscated class of an outside SDK (not served): only the member the app calls.
package N3

open class f_2 {
    open fun c() {}
}
