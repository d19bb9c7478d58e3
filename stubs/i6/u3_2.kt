// Stand-in for an obfuscated class of an outside layout SDK (not served): only the members the app uses.
package i6

/** A collection: o holds its items. */
data class u3_2(override val id: String?, @JvmField val o: List<u3_2.e_2>) : x_2 {
    /** An item; a_6 is its destination element. */
    data class e_2(@JvmField val a_6: p_2, @JvmField val b: String?, @JvmField val c: Any?)

    companion object {
        /** A copy with the items replaced. */
        @JvmStatic
        fun w(collection: u3_2, o: List<e_2>): u3_2 = collection.copy(o = o)
    }
}
