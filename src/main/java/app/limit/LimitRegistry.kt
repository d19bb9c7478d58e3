package app.limit

/** Registry of count limits; a LimitProvider gives the most items allowed. */
object LimitRegistry {
    @JvmField
    var counter = 0

    fun interface LimitProvider {
        fun maxCount(): Int
    }
}
