/*
 * Immutable delivery context: builder() presets the priority to DEFAULT, build() checks the
 * required parts, and withPriority copies the name and extras into a new instance.
 */
package app.transport

import eventpriority.EventPriority

/**
 * Where and how urgently events are delivered: a backend, a priority and optional extras
 * (EventContext, EventContextImpl and DeliveryContext are its other names).
 */
class TransportContext private constructor(
    private val backendName: String,
    private val priority: EventPriority,
    private val extras: ByteArray?
) {
    fun getBackendName(): String = backendName

    fun getPriority(): EventPriority = priority

    /**
     * The store tells null and non-null extras apart, matching either "extras is null" or the
     * Base64 text of these bytes.
     */
    fun getExtras(): ByteArray? = extras

    fun withPriority(priority: EventPriority): TransportContext = TransportContext(backendName, priority, extras)

    class Builder {
        private var name: String? = null
        var priority: EventPriority? = null
        var extras: ByteArray? = null

        fun setBackendName(backendName: String): Builder {
            name = backendName
            return this
        }

        // Throws when no backend name was set, or when a Builder made directly rather than through
        // builder() never got a priority; extras stay null unless set.
        fun build(): TransportContext = TransportContext(
            name ?: throw IllegalStateException("Missing required properties: backendName"),
            priority ?: throw IllegalStateException("Missing required properties: priority"),
            extras
        )
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder().also { it.priority = EventPriority.DEFAULT }
    }
}
