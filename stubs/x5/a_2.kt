// Stand-in for an obfuscated class of the DivKit SDK (not served): only the members the app uses.
package x5

/** An expression being evaluated; a is its text. */
class a_2(@JvmField val a: String)
