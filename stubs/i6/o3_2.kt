// Stand-in for an obfuscated class of an outside layout SDK (not served): only the members the app uses.
package i6

/** A section: t holds its entries. */
data class o3_2(override val id: String?, @JvmField val t: List<o3_2.f_2>) : x_2 {
    /** An entry; c is its content. */
    data class f_2(
        @JvmField val a_6: String?,
        @JvmField val b: String?,
        @JvmField val c: p_2?,
        @JvmField val d: Any?,
        @JvmField val e: Any?,
    )

    companion object {
        /** A copy with the entries replaced. */
        @JvmStatic
        fun w(section: o3_2, t: List<f_2>): o3_2 = section.copy(t = t)
    }
}
