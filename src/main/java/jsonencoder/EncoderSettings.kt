package jsonencoder

/** The encoders a JSON encoder uses, per class, and what happens to other classes and nulls. */
class EncoderSettings(
    val objectEncoders: Map<Class<*>, ObjectEncoder>,
    val valueEncoders: Map<Class<*>, ValueEncoder>,
    val fallbackEncoder: ObjectEncoder,
    val ignoreNullValues: Boolean
) {
    /**
     * The message uses canonicalName, which is null for anonymous and local classes.
     */
    companion object {
        /** The fallback that refuses a class with no encoder. */
        @JvmField
        val NO_ENCODER = ObjectEncoder { value, _ ->
            throw IllegalArgumentException("Couldn't find encoder for type " + value.javaClass.canonicalName)
        }
    }
}
