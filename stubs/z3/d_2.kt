// Stand-in for an obfuscated class of an outside SDK (not served): only the members the app uses.
package z3

import java.io.File

/** A file store: b is its files directory. */
class d_2(@JvmField val b: File)
