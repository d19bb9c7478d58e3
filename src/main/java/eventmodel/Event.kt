package eventmodel

/** A stored event: the transport it was logged to, its encoded payload and its metadata. */
class Event(val transportName: String, val payload: ByteArray, val metadata: Map<String, String>) {

    /**
     * The builder gets its own copy of metadata, so addMetadata never changes this event.
     */
    fun toBuilder(): Builder = Builder(transportName, payload, LinkedHashMap(metadata))

    class Builder(
        private val transportName: String,
        private val payload: ByteArray,
        private val metadata: MutableMap<String, String>
    ) {
        fun addMetadata(key: String, value: String): Builder {
            metadata[key] = value
            return this
        }

        // The payload array is passed on as is, shared with the source event.
        fun build(): Event = Event(transportName, payload, metadata)
    }
}
