package jsonencoder

/** Writes the fields of an object through the context's add. */
fun interface ObjectEncoder {
    /**
     * Write fields only through add. The context already begins and ends the object.
     */
    fun encode(value: Any, context: JsonEncoderContext)
}
