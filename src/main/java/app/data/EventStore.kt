package app.data

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import app.transport.TransportContext
import app.util.PriorityMapper
import eventmodel.Event
import javax.inject.Provider

/**
 * The app's local event store on SQLite (SQLiteEventStore is its other name): rows of the events
 * table belong to a row of transport_contexts through context_id.
 */
class EventStore(
    private val db: SQLiteDatabase,
    val clock: Clock,
    val config: DbConstants,
    val namespaceProvider: Provider<String>
) {

    /** The one function run against the store's database or one of its cursors. */
    fun interface Operation {
        fun apply(input: Any?): Any?
    }

    fun interface Clock {
        fun getTime(): Long
    }

    /** One name/value row of event_metadata. */
    class Metadata(val key: String, val value: String)

    fun getDb(): SQLiteDatabase = db

    /** Up to limit events of the given context, oldest first. */
    fun loadEvents(db: SQLiteDatabase, context: TransportContext, limit: Int): MutableList<StoredEvent> {
        val events = ArrayList<StoredEvent>()
        // An unknown context has no events, so the empty list is returned without querying events.
        val contextId = getContextId(db, context) ?: return events
        // Rows are ordered by _id and capped at limit, which returns the oldest limit events.
        withCursor(
            db.query(
                "events",
                arrayOf("_id", "transport_name", "payload"),
                "context_id = ?",
                arrayOf(contextId.toString()),
                null,
                null,
                "_id",
                limit.toString()
            ), Operation {
                val cursor = it as Cursor
                while (cursor.moveToNext()) {
                    // A null payload becomes an empty array. Metadata is not loaded here, so every
                    // event carries an empty map.
                    val event = Event(cursor.getString(1), cursor.getBlob(2) ?: ByteArray(0), emptyMap())
                    events.add(StoredEventValue(cursor.getLong(0), context, event))
                }
                null
            })
        return events
    }

    private fun getContextId(db: SQLiteDatabase, context: TransportContext): Long? {
        val selection = StringBuilder("backend_name = ? and priority = ?")
        val args = arrayListOf(context.getBackendName(), PriorityMapper.toInt(context.getPriority()).toString())
        val extras = context.getExtras()
        // Extras are matched in the same Base64 form they are stored in. Null extras need "is
        // null", because "= ?" never matches NULL in SQL.
        if (extras != null) {
            selection.append(" and extras = ?")
            args.add(Base64.encodeToString(extras, Base64.DEFAULT))
        } else {
            selection.append(" and extras is null")
        }
        // The first matching row wins; when no row matches, the result is null.
        return withCursor(
            db.query("transport_contexts", arrayOf("_id"), selection.toString(), args.toTypedArray(), null, null, null),
            Operation { if ((it as Cursor).moveToNext()) it.getLong(0) else null }
        ) as Long?
    }

    companion object {
        /** Runs function on cursor and closes the cursor afterwards, also when function throws. */
        @JvmStatic
        fun withCursor(cursor: Cursor, function: Operation): Any? {
            try {
                return function.apply(cursor)
            } finally {
                // The cursor is closed in finally, so it is released even when function throws.
                cursor.close()
            }
        }
    }
}
