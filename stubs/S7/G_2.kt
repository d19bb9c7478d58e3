// Stand-in for an obfuscated class of an outside SDK (not served): only the members the app uses.
package S7

/** A network route. */
class G_2
