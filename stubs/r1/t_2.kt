// Stand-in for an obfuscated class of an outside SDK (not served): only the members the app uses.
package r1

/** A loaded image resource. */
interface t_2
