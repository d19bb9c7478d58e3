/*
 * Saves a next-request time for a transport context in the transport_contexts table as an
 * update-or-insert, and on task completion reports a review type chosen from how long ago
 * nextRequestMs was.
 */
package app.data

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.transport.TransportContext
import app.util.PriorityMapper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.telriro.premiumhelper.ui.rate.ReviewHelper

/**
 * apply treats target as a TransportContext, but onComplete casts the same field to
 * ReviewHelper.a_2, so each entry point needs a different kind of target.
 */
class ActionRunner (val nextRequestMs: Long, val target: Any?
) : EventStore.Operation, OnCompleteListener<Any?> {
    override fun apply(input: Any?): Any? {
        val db = input as SQLiteDatabase
        val values = ContentValues()
        values.put("next_request_ms", nextRequestMs)
        val backendName = (target as TransportContext).getBackendName()
        val priority = PriorityMapper.toInt((target as TransportContext).getPriority())
        // Tries an update keyed on backend name and priority first; an insert runs only when no
        // row matched, so each pair keeps at most one row written by this path.
        if (db.update(
                "transport_contexts",
                values,
                "backend_name = ? and priority = ?",
                arrayOf(backendName, priority.toString())
            ) < 1
        ) {
            // The key columns go into values only for the insert, because the update matches rows
            // through its where clause.
            values.put("backend_name", (target as TransportContext).getBackendName())
            values.put("priority", PriorityMapper.toInt((target as TransportContext).getPriority()))
            db.insert("transport_contexts", null, values)
        }
        return null
    }

    override fun onComplete(task: Task<Any?>) {
        // Here nextRequestMs serves as a start time: 2,500 ms elapsed gives IN_APP_REVIEW, while
        // 2,000 ms or less gives NONE.
        val reviewType = if (System.currentTimeMillis() - nextRequestMs > 2_000) {
            ReviewHelper.ReviewType.IN_APP_REVIEW
        } else {
            ReviewHelper.ReviewType.NONE
        }
       (target as ReviewHelper.a_2?)?.a(reviewType)
    }
}
