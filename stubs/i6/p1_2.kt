// Stand-in for an obfuscated class of an outside layout SDK (not served): only the members the app uses.
package i6

/** A cell with its content s. */
data class p1_2(override val id: String?, @JvmField val s: List<p_2>?) : x_2 {
    companion object {
        /** A copy with the content replaced. */
        @JvmStatic
        fun w(cell: p1_2, s: List<p_2>?): p1_2 = cell.copy(s = s)
    }
}
