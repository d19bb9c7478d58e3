// Stand-in for an obfuscated class of an outside SDK (not served): only the members the app uses.
package a3

/** A provider: zza gives the provided object. */
interface c_2 {
    fun zza(): Any?
}
