// Stand-in for an obfuscated class of an outside layout SDK (not served): only the members the app uses.
package i6

/** An element of the tree; c() gives its common part. */
abstract class p_2 {
    abstract fun c(): x_2

    data class b_2(@JvmField val d: r0_2) : p_2() {
        override fun c(): x_2 = d
    }

    data class d_2(@JvmField val d: p1_2) : p_2() {
        override fun c(): x_2 = d
    }

    data class f_2(@JvmField val d: t1_2) : p_2() {
        override fun c(): x_2 = d
    }

    data class j_2(@JvmField val d: h2) : p_2() {
        override fun c(): x_2 = d
    }

    data class n_2(@JvmField val d: o3_2) : p_2() {
        override fun c(): x_2 = d
    }

    data class o_2(@JvmField val d: u3_2) : p_2() {
        override fun c(): x_2 = d
    }
}
