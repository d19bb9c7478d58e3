// Stand-in for an obfuscated class of an animation library (not served): only the members the app uses.
package a1

/** An animation over its keyframes (a). */
open class a_2(@JvmField val a: List<*>)
