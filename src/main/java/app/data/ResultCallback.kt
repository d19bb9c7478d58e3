/*
 * Bundles several unrelated callbacks into one class, each reading its inputs by casting the
 * constructor's first and second values to the types it needs. The store operation loads a batch
 * of events from SQLite, favouring the requested priority, and merges their metadata rows into
 * each event. The other entry points forward listener events by type and open a finished PDF in an
 * external viewer while starting a background job. They also record the outcome of a remote config
 * fetch and report paid ad impressions.
 */
package app.data

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import com.example.documentscan.ui.finish.Finish
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.yandex.mobile.ads.impl.bl0
import com.yandex.mobile.ads.impl.pv1
import com.yandex.mobile.ads.impl.ua
import com.yandex.mobile.ads.impl.zu
import com.telriro.premiumhelper.PremiumHelper
import constants.AppPaths
import eventmodel.EventContext
import eventmodel.EventContextImpl
import eventpriority.EventPriority
import jobs.FinishFileJob
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.tasks.ActionRunnable
import java.io.File
import java.util.Date
import java.util.HashMap

class ResultCallback(
    val type: Int,
    val first: Any,
    val second: Any?
) : EventStore.Operation, Continuation<Any?, Any?>, com.applovin.exoplayer2.l.p_2.a_2<Any?>, bl0.a_2<Any?>,
    Observer<Any?>, OnPaidEventListener {

    override fun apply(input: Any?): Any {
        val db = input as SQLiteDatabase
        val store = first as EventStore
        val config = store.config
        val batchSize = config.loadBatchSize()
        val context = second as EventContext

        val events = store.loadEvents(db, context as EventContextImpl, batchSize)

        // Tops up the batch from the other priorities in enum declaration order. For example, with
        // a batch size of 10 and 7 events at the context's priority, the next priority is asked
        // for at most 3, and once the total reaches 10 the loop stops.
        for (priority in EventPriority.values()) {
            if (priority != context.getPriority()) {
                val remaining = config.loadBatchSize() - events.size
                if (remaining <= 0) break
                events.addAll(store.loadEvents(db, context.withPriority(priority), remaining))
            }
        }

        val metadata: MutableMap<Long, MutableSet<EventStore.Metadata>> = HashMap()
        // Builds the id filter inline, so ids 4, 7 and 9 give event_id IN (4,7,9); the ids are
        // numbers, so no quoting is needed.
        val sb = StringBuilder("event_id IN (")

        for (i in events.indices) {
            sb.append(events[i].eventId())
            if (i < events.size - 1) sb.append(',')
        }

        sb.append(')')

        db.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            sb.toString(),
            null,
            null,
            null,
            null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                // Column indexes follow the projection order above (id, name, value), and rows are
                // grouped into one set per event id.
                metadata.getOrPut(eventId) { mutableSetOf() }
                    .add(EventStore.Metadata(cursor.getString(1), cursor.getString(2)))
            }
        }

        // A list iterator lets each event be swapped in place, keeping the load order.
        val iterator = events.listIterator()

        while (iterator.hasNext()) {
            val event = iterator.next()
            if (event.eventId() !in metadata) continue
            val builder = event.event().toBuilder()
            metadata[event.eventId()]?.forEach { builder.addMetadata(it.key, it.value) }
            // The replacement keeps the stored id and context and carries only the rebuilt event.
            iterator.set(StoredEventValue(event.eventId(), event.context(), builder.build()))
        }

        return events
    }

    // Listener events
    override fun invoke(listener: Any?) {
        // Types 2 and 3 pick their listener and payload types explicitly; any other type treats
        // second as an Exception.
        when (type) {
            2 -> {
                val analyticsListener = listener as com.applovin.exoplayer2.a.b_2
                com.applovin.exoplayer2.a.a_2.S(
                    first as com.applovin.exoplayer2.a.b_2.a_2,
                    this.second as com.applovin.exoplayer2.g.a_2,
                    analyticsListener
                )
            }
            3 -> {
                val error = this.second as pv1
                zu.m(first as ua.a_2, error, listener as ua)
            }
            else -> zu.f0(first as ua.a_2, this.second as Exception, listener as ua)
        }
    }

    // Observer
    @OptIn(DelicateCoroutinesApi::class)
    override fun onChanged(value: Any?) {
        val activity = first as Finish
        val pdfFile = second as File

        // The authority is the package name plus .provider, which has to match the FileProvider
        // authority declared for the app.
        val uri = FileProvider.getUriForFile(
            activity,
            activity.packageName + ".provider",
            pdfFile
        )
        val intent = Intent("android.intent.action.VIEW")
        intent.setDataAndType(uri, "application/pdf")
        // NO_HISTORY keeps the viewer off the back stack, and the read grant lets the external app
        // open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION)

        PremiumHelper.getInstance().ignoreNextAppStart()
        activity.startActivity(intent)

        val directoryPath = File(AppPaths.BASE_DIR)
        // mkdir creates only the last path segment, so the parent of BASE_DIR has to exist
        // already.
        if (!directoryPath.exists()) {
            directoryPath.mkdir()
        }

        // The job runs in GlobalScope, so it is not cancelled when the activity finishes.
        GlobalScope.launch(block = FinishFileJob(activity, pdfFile, null))
        activity.runOnUiThread(ActionRunnable(activity, 9))
    }

    // Continuation
    override fun then(task: Task<Any?>): Task<Any?> {
        val fetchHandler = first as ConfigFetchHandler
        val currentTime = second as Date
        if (task.isSuccessful) {
            val metadataClient = fetchHandler.frcMetadata
            // Both values are written under the metadata lock, so readers holding that lock see
            // them together.
            synchronized(metadataClient.frcInfoLock) {
                metadataClient.frcMetadata.edit()
                    .putInt("last_fetch_status", -1)
                    .putLong("last_fetch_time_in_millis", currentTime.getTime())
                    .apply()
            }
        } else {
            val exception = task.exception
            // A failed task without an exception leaves the metadata untouched.
            if (exception != null) {
                val metadataClient = fetchHandler.frcMetadata
                if (exception is FirebaseRemoteConfigFetchThrottledException) {
                    metadataClient.updateLastFetchAsThrottled()
                } else {
                    metadataClient.updateLastFetchAsFailed()
                }
            }
        }
        // Returning the same task passes its result or exception on to the rest of the chain
        // unchanged.
        return task
    }

    // OnPaidEventListener
    override fun onPaidEvent(event: AdValue) {
        val unitId = first as String
        val adView = second as AdView
        val instance = PremiumHelper.getInstance()
        // Null when the view has no response info, and passed on as is.
        val adNetwork = adView.responseInfo?.mediationAdapterClassName

        instance.analytics.onPaidImpression(unitId, event, adNetwork)
    }
}
