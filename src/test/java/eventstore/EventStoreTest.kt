/*
 * Exercises the event-store helpers against an in-memory SQLite database whose five tables are
 * created before each test and discarded with it afterwards. Small helpers write transport
 * contexts and events straight into the tables, so each test seeds exactly the rows it needs. Each
 * test then drives one helper class and reads the result back, either with a raw query or from the
 * object the helper returns. The priority column holds integers, and the assertions rely on 0
 * reading back as EventPriority.DEFAULT and 2 as HIGHEST. The EventStore built by store() has a
 * clock fixed at 12,000 ms, so time-based fields come out predictable.
 */
package eventstore

import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import app.components.ComponentContainer
import app.data.ActionRunner
import app.data.DbConstants
import app.data.EventStore
import app.data.LogEventLoader
import app.data.ResultCallback
import app.data.StoredEvent
import app.database.CursorOwner
import app.dispatch.SwitchDispatcher
import app.metrics.LogEvent.DropReason
import app.metrics.MetricsSnapshot
import app.transport.TransportContext
import com.google.android.gms.tasks.Tasks
import com.telriro.premiumhelper.ui.rate.ReviewHelper
import eventpriority.EventPriority
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import versions.VersionInfo
import versions.VersionPublisher

@RunWith(RobolectricTestRunner::class)
class EventStoreTest {
    private lateinit var db: SQLiteDatabase

    @Before
    fun setUp() {
        // A null cursor factory gives a memory-backed database, so nothing persists between tests
        // and setUp can build the schema without dropping anything first.
        db = SQLiteDatabase.create(null)
        // next_request_ms defaults to 0, so a context written by addContext has no scheduled
        // request until ActionRunner stores one.
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL DEFAULT 0, extras TEXT)")
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, payload BLOB)")
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)")
        // The metrics snapshot reads its window start from global_log_event_state and its
        // per-source drop counts from log_event_dropped.
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count INTEGER)")
    }

    @After
    fun tearDown() = db.close()

    /**
     * Backend "cct" matches the rows written by addContext; extras stays null unless a caller
     * passes bytes.
     */
    private fun context(priority: EventPriority, extras: ByteArray? = null): TransportContext =
        TransportContext.builder().setBackendName("cct").also { it.priority = priority; it.extras = extras }.build()

    /**
     * Returns the new row id; extras is stored as given, so callers pass Base64 text when they
     * expect it decoded on the way back.
     */
    private fun addContext(priority: Int, extras: String? = null): Long =
        db.insert("transport_contexts", null, android.content.ContentValues().apply {
            put("backend_name", "cct"); put("priority", priority); put("extras", extras)
        })

    /**
     * Each event gets a one-byte payload; the tests only care which context it links to.
     */
    private fun addEvent(contextId: Long): Long =
        db.insert("events", null, android.content.ContentValues().apply {
            put("context_id", contextId); put("transport_name", "t"); put("payload", byteArrayOf(1))
        })

    /**
     * The clock lambda pins now at 12,000 ms and the namespace provider always yields "ns"; batch
     * is the second DbConstants argument, which the batching test shows capping how many events
     * ResultCallback returns.
     */
    private fun store(batch: Int) = EventStore(db, { 12_000L }, DbConstants(100, batch), Provider { "ns" })

    /**
     * Returns one element per matching row, so a duplicated context would show up as a second
     * value.
     */
    private fun nextRequestMs(priority: Int): List<Long> =
        db.rawQuery("SELECT next_request_ms FROM transport_contexts WHERE priority = $priority", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList()
        }

    @Test
    fun actionRunnerUpdatesOrInsertsNextRequestTime() {
        // A second runner for the same DEFAULT context must update the existing row rather than
        // insert another, which nextRequestMs(0) checks by expecting the single value 20.
        ActionRunner(10L, context(EventPriority.DEFAULT)).apply(db)
        ActionRunner(20L, context(EventPriority.DEFAULT)).apply(db)
        ActionRunner(30L, context(EventPriority.HIGHEST)).apply(db)
        assertEquals(listOf(20L), nextRequestMs(0))
        assertEquals(listOf(30L), nextRequestMs(2))
    }

    @Test
    fun actionRunnerOnCompletePicksReviewTypeByTimePassed() {
        val types = mutableListOf<ReviewHelper.ReviewType>()
        val callback = ReviewHelper.a_2 { types.add(it) }
        // A start time 10 s in the past yields IN_APP_REVIEW, while one taken just now yields
        // NONE, so the elapsed time decides the type; the task result is null in both calls.
        ActionRunner(System.currentTimeMillis() - 10_000, callback).onComplete(Tasks.forResult(null))
        ActionRunner(System.currentTimeMillis(), callback).onComplete(Tasks.forResult(null))
        assertEquals(listOf(ReviewHelper.ReviewType.IN_APP_REVIEW, ReviewHelper.ReviewType.NONE), types)
    }

    @Test
    fun logEventLoaderGetKeepsCursorOpenOnOwner() {
        // The owner records every cursor it hands out, so the test can check that get() registers
        // the cursor there and leaves it open.
        val owner = CursorOwner(db)
        val cursor = LogEventLoader(owner, "SELECT * FROM events WHERE context_id = ?", arrayOf("1"), 0).get()
        assertSame(cursor, owner.cursors.single())
        assertFalse((cursor as android.database.Cursor).isClosed)
    }

    @Test
    fun logEventLoaderApplyBuildsSnapshotAndKeepsUnknownReason() {
        // 5000 becomes the snapshot window start; the end comes from the store's fixed clock,
        // 12,000.
        db.execSQL("INSERT INTO global_log_event_state VALUES (5000)")
        // Reason 99 has no matching DropReason and must come out as REASON_UNKNOWN rather than
        // vanish; rows are grouped by log_source and keep insertion order within a group.
        db.execSQL("INSERT INTO log_event_dropped VALUES ('cct', 2, 3), ('cct', 99, 1), ('fb', 6, 4)")
        val cursor = db.rawQuery("SELECT * FROM log_event_dropped", null)
        // Passing the store as the first argument lets apply read its clock, namespace and size
        // figures while it consumes the cursor.
        val snapshot = LogEventLoader(store(10), HashMap<String, Any>(), MetricsSnapshot.SnapshotBuilder(), 0)
            .apply(cursor) as MetricsSnapshot
        val groups = snapshot.logEventGroups.associate { g -> g.logSource to g.logEvents.map { it.reason to it.eventsDroppedCount } }
        assertEquals(listOf(DropReason.CACHE_FULL to 3L, DropReason.REASON_UNKNOWN to 1L), groups["cct"])
        assertEquals(listOf(DropReason.SERVER_ERROR to 4L), groups["fb"])
        assertEquals(5000L to 12_000L, snapshot.globalState!!.startMs to snapshot.globalState!!.endMs)
        val pages = db.compileStatement("PRAGMA page_count").simpleQueryForLong() *
            db.compileStatement("PRAGMA page_size").simpleQueryForLong()
        assertEquals(pages, snapshot.storageState!!.storageMetrics.currentCacheSizeBytes)
        // The expected maximum is read from DbConstants.DEFAULT.
        assertEquals(DbConstants.DEFAULT.maxSizeBytes, snapshot.storageState!!.storageMetrics.maxCacheSizeBytes)
        assertEquals("ns", snapshot.namespace)
    }

    @Test
    fun resultCallbackFillsBatchUpToLimitAndAttachesMetadata() {
        // Priorities 0, 1 and 2 each get a context; the request asks for VERY_LOW, so its two
        // events come first and a batch of 3 takes only the first DEFAULT event, leaving the
        // second DEFAULT event and the HIGHEST event out.
        val default = addContext(0)
        val veryLow = addContext(1)
        val highest = addContext(2)
        val low1 = addEvent(veryLow)
        val low2 = addEvent(veryLow)
        val def1 = addEvent(default)
        addEvent(default)
        addEvent(highest)
        // Only def1 gets metadata, so the test can check that it lands on the right event and that
        // an event without rows gets an empty map rather than null.
        db.execSQL("INSERT INTO event_metadata (event_id, name, value) VALUES ($def1, 'k', 'v')")
        @Suppress("UNCHECKED_CAST")
        val events = ResultCallback(0, store(3), context(EventPriority.VERY_LOW)).apply(db) as List<StoredEvent>
        assertEquals(listOf(low1, low2, def1), events.map { it.eventId() })
        // The third event keeps its own context's priority, not the priority that was requested.
        assertEquals(EventPriority.DEFAULT, events[2].context().getPriority())
        assertEquals(mapOf("k" to "v"), events[2].event().metadata)
        assertEquals(emptyMap<String, String>(), events[0].event().metadata)
    }

    @Test
    fun switchDispatcherApplyGivesOneContextPerContextWithEvents() {
        // The extras column holds Base64 text, which apply must decode back to the bytes of "x".
        val withExtras = addContext(2, Base64.encodeToString("x".toByteArray(), Base64.DEFAULT))
        addEvent(withExtras)
        addEvent(withExtras)
        addEvent(addContext(0))
        // This context has no events, and the one above has two, so the result must hold exactly
        // one context per context that has events.
        addContext(1)
        @Suppress("UNCHECKED_CAST")
        val contexts = (SwitchDispatcher(0).apply(db) as List<TransportContext>).sortedBy { it.getPriority() }
        assertEquals(listOf(EventPriority.DEFAULT, EventPriority.HIGHEST), contexts.map { it.getPriority() })
        // A null extras column must become null extras, not an empty array.
        assertNull(contexts[0].getExtras())
        assertEquals("x", String(contexts[1].getExtras()!!))
    }

    @Test
    fun switchDispatcherCreateSharesOneRegistryAndLogsCompletion() {
        val version = VersionInfo("lib", "1.0")
        // get and getProvider throw, so the test fails if create needs anything besides getAll.
        val container = object : ComponentContainer {
            override fun <T> get(type: Class<T>): T = throw UnsupportedOperationException()
            @Suppress("UNCHECKED_CAST")
            override fun <T> getAll(type: Class<T>): Set<T> = setOf(version as T)
            override fun <T> getProvider(type: Class<T>): Provider<T> = throw UnsupportedOperationException()
        }
        // Dispatchers built with different kinds must share one registry object, and the versions
        // set must come from the container's getAll.
        val first = SwitchDispatcher(0).create(container) as VersionPublisher
        val second = SwitchDispatcher(1).create(container) as VersionPublisher
        assertSame(first.registry, second.registry)
        assertEquals(setOf(version), first.versions)

        // A failed task logs the failure text with the exception attached and a successful one
        // logs receipt, both under the MyFirebaseRegister tag.
        SwitchDispatcher(0).onComplete(Tasks.forException(IllegalStateException("no token")))
        SwitchDispatcher(0).onComplete(Tasks.forResult("token"))
        val logs = ShadowLog.getLogsForTag("MyFirebaseRegister")
        assertEquals(listOf("Fetching FCM registration token failed", "FCM registration token received"), logs.map { it.msg })
        assertEquals("no token", logs[0].throwable.message)
    }
}
