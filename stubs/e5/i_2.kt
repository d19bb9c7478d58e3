// Stand-in for an obfuscated class of the DivKit SDK (not served): only the members the app uses.
package e5

import divview.DivView

/** A binding context: a is its div view. */
class i_2(@JvmField val a: DivView)
