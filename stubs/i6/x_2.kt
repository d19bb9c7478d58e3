// Stand-in for an obfuscated class of an outside layout SDK (not served): only the members the app uses.
package i6

/** The common part of every element: its id. */
interface x_2 {
    val id: String?
}
