package app.data

/** The event store under the name its metrics and transaction code use. */
typealias SQLiteEventStore = EventStore
