package app.data

import android.database.Cursor
import app.metrics.GlobalState

/**
 * Reads last_metrics_upload_ms from the single global_log_event_state row: the metrics window runs
 * from then to currentTimeMs.
 */
class CursorAccessor(private val currentTimeMs: Long) : EventStore.Operation {
    override fun apply(input: Any?): Any {
        val cursor = input as Cursor
        // The row is taken to exist. With no row, the cursor stays before the first row and
        // getLong(0) throws.
        cursor.moveToNext()
        return GlobalState(cursor.getLong(0), currentTimeMs)
    }
}
