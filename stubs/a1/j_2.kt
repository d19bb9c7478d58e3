// Stand-in for an obfuscated class of an animation library (not served): only the members the app uses.
package a1

/** The animation of a path of keyframes. */
class j_2(keyframes: List<*>) : a_2(keyframes)
