// Stand-in for an obfuscated class of an outside layout SDK (not served): only the members the app uses.
package i6

/** A table with its content t. */
data class t1_2(override val id: String?, @JvmField val t: List<p_2>?) : x_2 {
    companion object {
        /** A copy with the content replaced. */
        @JvmStatic
        fun w(table: t1_2, t: List<p_2>?): t1_2 = table.copy(t = t)
    }
}
