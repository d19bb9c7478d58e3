package setup

/** A switch that is on or off. */
interface Toggle {
    /**
     * May be read many times, and the answer can change between calls.
     */
    fun isEnabled(): Boolean
}
