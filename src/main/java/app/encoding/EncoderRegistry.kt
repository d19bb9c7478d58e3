package app.encoding

/** The encoders of the event store. */
object EncoderRegistry {
    /**
     * MessageEncoder keeps no fields, so this one instance serves every caller.
     */
    @JvmField
    val ENCODER = MessageEncoder()
}
