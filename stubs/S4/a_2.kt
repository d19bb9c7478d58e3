// Stand-in for an obfuscated class of the DivKit SDK (not served): only the members the app uses.
package S4

/** A typeface provider. */
interface a_2
