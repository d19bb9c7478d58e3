// Stand-in for an obfuscated class of an outside SDK (not served): only the members the app uses.
package C7

/** Receives the values of a flow. */
interface e_2
