/*
 * Fixed holder that returns the row id, context and event it was built with; loadEvents makes one
 * per events row.
 */
package app.data

import app.transport.TransportContext
import eventmodel.Event

class StoredEventValue(
    private val id: Long,
    private val transportContext: TransportContext,
    private val storedEvent: Event
) : StoredEvent {
    override fun eventId(): Long = id
    override fun context(): TransportContext = transportContext
    override fun event(): Event = storedEvent
}
