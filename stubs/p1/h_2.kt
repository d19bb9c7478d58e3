// Stand-in for an obfuscated class of an outside SDK (not served): only the members the app uses.
package p1

/** Options of a load. */
class h_2
