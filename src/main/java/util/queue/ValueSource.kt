package util.queue

/** A k_2 read through values and isFixed. */
interface ValueSource : k_2 {
    val values: List<*>

    fun isFixed(): Boolean

    /**
     * c and d map to values and isFixed, while a stays abstract.
     */
    override fun c(): List<*> = values

    override fun d(): Boolean = isFixed()
}
