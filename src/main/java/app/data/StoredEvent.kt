package app.data

import app.transport.TransportContext
import eventmodel.Event

/** An event as the store holds it: its row id, its context and the event itself. */
interface StoredEvent {
    /**
     * This is the row's _id in the events table.
     */
    fun eventId(): Long
    fun context(): TransportContext
    fun event(): Event
}
