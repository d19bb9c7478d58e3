// Stand-in for an obfuscated class of an outside SDK (not served): only the members the app uses.
package C7

/** A flow: i sends its values to the collector. */
interface x_2 {
    suspend fun i(collector: e_2)
}
