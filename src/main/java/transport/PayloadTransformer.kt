package transport

/** Turns an event's value into the payload sent. */
fun interface PayloadTransformer {
    /**
     * Both input and result may be null, and null handling is up to the implementation.
     */
    fun apply(t: Any?): Any?
}
