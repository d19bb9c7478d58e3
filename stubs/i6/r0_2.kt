// Stand-in for an obfuscated class of an outside layout SDK (not served): only the members the app uses.
package i6

/** A row: u is another field, v the content. */
data class r0_2(override val id: String?, @JvmField val u: Any?, @JvmField val v: List<p_2>?) : x_2 {
    companion object {
        /** copy$default: a set mask bit keeps the row's own value (bit 20 for u, bit 21 for v). */
        @JvmStatic
        fun w(row: r0_2, u: Any?, v: List<p_2>?, mask: Int): r0_2 = r0_2(
            row.id,
            if (mask and (1 shl 20) != 0) row.u else u,
            if (mask and (1 shl 21) != 0) row.v else v,
        )
    }
}
