/*
 * Serves three unrelated entry points whose meaning for the four fields depends on which method is
 * called. get runs a raw query and records the open cursor with its owner. apply reads grouped
 * drop counts from a cursor, merges them per backend into the map passed as extra, and fills the
 * builder passed as collector with those groups, the stored last-upload state, the database size
 * and the namespace before building a MetricsSnapshot. invoke picks one of three static callbacks
 * by kind and passes it the fields and the listener.
 */
package app.data

import android.database.Cursor
import app.database.CursorOwner
import javax.inject.Provider
import app.logging.Logger
import app.metrics.DbStats
import app.metrics.GlobalState
import app.metrics.LogEvent
import app.metrics.LogEventGroup
import app.metrics.MetricsSnapshot
import app.metrics.StateHolder
import com.applovin.exoplayer2.h.ad
import com.yandex.mobile.ads.impl.bl0
import com.yandex.mobile.ads.impl.f60
import com.yandex.mobile.ads.impl.pu
import com.yandex.mobile.ads.impl.ua
import com.yandex.mobile.ads.impl.zu
import java.util.ArrayList
import java.util.Collections

class LogEventLoader: EventStore.Operation, Provider<Any>, com.applovin.exoplayer2.l.p_2.a_2<Any>, bl0.a_2<Any> {
    /**
     * Untyped because each entry point casts them differently: for get they are a CursorOwner, an
     * SQL string and its bind arguments, and for apply a SQLiteEventStore, a per-backend event map
     * and a snapshot builder.
     */
    val store: Any?
    val extra: Any?
    val collector: Any?
    val kind: Int

    constructor (
        store: Any?,
        extra: Any?,
        collector: Any?,
        kind: Int
    ) {
        this.store = store
        this.extra = extra
        this.collector = collector
        this.kind = kind
    }

    override fun get(): Any {
        val owner = store as CursorOwner
        // The SQL text comes from extra and its bind arguments from collector.
        val cursor = owner.database.rawQuery(extra as String, collector as Array<String>)
        // The cursor is returned still open after being added to owner.cursors.
        owner.cursors.add(cursor)
        return cursor
    }

    override fun apply(input: Any?): Any {
        // Each row is read as column 0 backend name, column 1 drop-reason number and column 2
        // event count.
        val cursor = input as Cursor
        val store = store as SQLiteEventStore
        val eventMap = extra as MutableMap<String, MutableList<LogEvent>>
        while (cursor.moveToNext()) {
            val backendName = cursor.getString(0)
            val reasonInt = cursor.getInt(1)
            // The reason starts as REASON_UNKNOWN and is replaced only by the DropReason whose
            // number matches; for example, a value equal to CACHE_FULL.number yields CACHE_FULL.
            // Any number that matches none is logged and stays REASON_UNKNOWN.
            var reason = LogEvent.DropReason.REASON_UNKNOWN
            if (reasonInt != reason.number) {
                val messageTooOld = LogEvent.DropReason.MESSAGE_TOO_OLD
                if (reasonInt != messageTooOld.number) {
                    val cacheFull = LogEvent.DropReason.CACHE_FULL
                    if (reasonInt != cacheFull.number) {
                        val payloadTooBig = LogEvent.DropReason.PAYLOAD_TOO_BIG
                        if (reasonInt != payloadTooBig.number) {
                            val maxRetriesReached = LogEvent.DropReason.MAX_RETRIES_REACHED
                            if (reasonInt != maxRetriesReached.number) {
                                val invalidPayload = LogEvent.DropReason.INVALID_PAYLOD
                                if (reasonInt != invalidPayload.number) {
                                    val serverError = LogEvent.DropReason.SERVER_ERROR
                                    if (reasonInt != serverError.number) {
                                        Logger.log(
                                            "SQLiteEventStore",
                                            "%d is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                            reasonInt
                                        )
                                    } else {
                                        reason = serverError
                                    }
                                } else {
                                    reason = invalidPayload
                                }
                            } else {
                                reason = maxRetriesReached
                            }
                        } else {
                            reason = payloadTooBig
                        }
                    } else {
                        reason = cacheFull
                    }
                } else {
                    reason = messageTooOld
                }
            }
            val count = cursor.getLong(2)
            // The first row for a backend creates its list, and later rows for the same backend
            // append to it, so duplicates become separate LogEvent entries.
            if (!eventMap.containsKey(backendName)) {
                eventMap[backendName] = ArrayList()
            }
            eventMap[backendName]!!.add(LogEvent(count, reason))
        }
        // One LogEventGroup is added per map key, including any entries the map held before this
        // cursor was read, each wrapping a read-only view of its list.
        for (entry in eventMap.entries) {
            (collector as MetricsSnapshot.SnapshotBuilder).logEventGroups.add(
                LogEventGroup(
                    entry.key,
                    Collections.unmodifiableList(entry.value)
                )
            )
        }
        // The current clock time goes to CursorAccessor together with the cursor over the single
        // last_metrics_upload_ms row.
        val currentTimeMs = store.clock.getTime()
        val db = store.getDb()
        // endTransaction sits in finally so the transaction is always closed; it commits only when
        // setTransactionSuccessful was reached after the read succeeded.
        db.beginTransaction()
        val persisted: GlobalState
        try {
            persisted = SQLiteEventStore.withCursor(
                db.rawQuery(
                    "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                    arrayOf()
                ), CursorAccessor(currentTimeMs)
            ) as GlobalState
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        (collector as MetricsSnapshot.SnapshotBuilder).globalState = persisted
        // The database size in bytes is page_count times page_size, for example 100 pages of 4096
        // bytes give 409600, and it is paired with the default maximum size.
        val pageCount =
            store.getDb().compileStatement("PRAGMA page_count").use { it.simpleQueryForLong() }
        val pageSize =
            store.getDb().compileStatement("PRAGMA page_size").use { it.simpleQueryForLong() }
        val stats = DbStats(pageCount * pageSize, DbConstants.DEFAULT.maxSizeBytes)
        (collector as MetricsSnapshot.SnapshotBuilder).storageState =
            StateHolder(stats)
        (collector as MetricsSnapshot.SnapshotBuilder).namespace =
            store.namespaceProvider.get()
        // The snapshot copies the builder's four fields at this point, with the group list exposed
        // only as an unmodifiable view.
        return MetricsSnapshot(
            (collector as MetricsSnapshot.SnapshotBuilder).globalState,
            Collections.unmodifiableList((collector as MetricsSnapshot.SnapshotBuilder).logEventGroups),
            (collector as MetricsSnapshot.SnapshotBuilder).storageState,
            (collector as MetricsSnapshot.SnapshotBuilder).namespace
        )
    }

    override fun invoke(listener: Any) {
        // Kinds 2 and 3 select two different static callbacks, and every other kind falls through
        // to zu.w; each branch casts the fields and the listener to the types that callback
        // expects.
        when(kind) {
            2 -> {
                com.applovin.exoplayer2.a.a_2.h0(
                    store as com.applovin.exoplayer2.a.b_2.a_2, extra as ad,
                    collector as com.applovin.exoplayer2.j.h_2,
                    listener as com.applovin.exoplayer2.a.b_2
                )
            }

            3 -> {
                com.applovin.exoplayer2.a.a_2.E(
                    store as com.applovin.exoplayer2.a.b_2.a_2, extra as com.applovin.exoplayer2.h.j_2,
                    collector as com.applovin.exoplayer2.h.m_2,
                    listener as com.applovin.exoplayer2.a.b_2
                )
            }
            else -> {
                zu.w(
                    store as ua.a_2, extra as f60,
                    collector as pu,
                    listener as ua
                )
            }
        }
    }
}
