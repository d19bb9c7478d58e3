// Stand-in for an obfuscated class of an outside layout SDK (not served): only the members the app uses.
package i6

/** A header with its content q. */
data class h2(override val id: String?, @JvmField val q: List<p_2>?) : x_2 {
    companion object {
        /** A copy with the content replaced. */
        @JvmStatic
        fun w(header: h2, q: List<p_2>?): h2 = header.copy(q = q)
    }
}
