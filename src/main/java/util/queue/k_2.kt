package util.queue

/**
 * An animatable value: a() makes its animation, c() gives its keyframes and d() says whether
 * it never changes. ValueSource is the same idea under readable names.
 */
interface k_2 {
    /**
     * Callers get Any? and must cast to what the implementation returns.
     */
    fun a(): Any?

    fun c(): List<*>

    fun d(): Boolean
}
