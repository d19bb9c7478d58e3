// Stand-in for an obfuscated class of the DivKit SDK (not served): only the members the app uses.
package G6

import divview.DataTag

/** A logger: b logs a tag for a data tag. */
interface a_2 {
    fun b(dataTag: DataTag, tag: String)
}
