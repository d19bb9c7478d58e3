// Stand-in for an obfuscated class of an animation library (not served): only the members the app uses.
package a1

/** The animation of a single fixed point. */
class k_2(keyframes: List<*>) : a_2(keyframes)
