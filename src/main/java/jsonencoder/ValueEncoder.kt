package jsonencoder

/** Turns a value into a JSON primitive (String, Number or Boolean). */
fun interface ValueEncoder {
    /**
     * The result is encoded again, so it must not return a value of the same class.
     */
    fun encode(value: Any): Any
}
