/*
 * Groups small converters and checks whose behaviour is selected by type: reading a single long
 * from a cursor, mapping stored work records to WorkInfo objects, validating numbers and strings,
 * choosing extractor and bundle factories, and logging failures. The companion holds static
 * helpers that concatenate strings, check JSON parsing arguments, fill a map and forward log
 * messages.
 */
package app.data

import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import androidx.work.Data
import androidx.work.WorkInfo
import com.applovin.impl.sdk.utils.JsonUtils
import com.applovin.mediation.adapters.GoogleMediationAdapter
import com.google.android.gms.internal.clearcut.zzbn
import com.google.android.gms.measurement.internal.zzfy
import com.google.android.gms.tasks.OnFailureListener
import com.yandex.mobile.ads.impl.xn
import functions.MapFunction
import logging.AppLogger
import org.json.JSONArray
import org.json.JSONObject
import templates.ParsingResult
import templates.ResultBuilder
import validation.ListValidator
import validation.ValueValidator
import workmodel.WorkSpecInfo
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import kotlin.jvm.internal.Intrinsics

class ResultMapper(val type: Int) : EventStore.Operation, ValueValidator, MapFunction, OnFailureListener,
    com.applovin.exoplayer2.l.h_2, com.applovin.exoplayer2.e.l_2, com.applovin.exoplayer2.g_2.a_2, xn, ListValidator {

    override fun a(target: Any?) {
        (target as com.monetization.ads.exo.drm.f_2.a_2).b()
    }

    override fun apply(input: Any?): Any? {
        when (type) {
            // Reads column 0 of the next row, or returns null when the cursor is exhausted; the
            // cursor is left open for the caller.
            0 -> {
                val cursor = input as Cursor
                val hasNext = cursor.moveToNext()
                return if (!hasNext) null else cursor.getLong(0)
            }
            else -> {
                // Any other type maps work records, and a null list yields null rather than an
                // empty list.
                val workInfos = input as List<WorkSpecInfo>? ?: return null
                val list = ArrayList<WorkInfo>(workInfos.size)
                for (workInfo in workInfos) {
                    // Only the first progress entry is kept, and a record with none gets
                    // Data.EMPTY.
                    val progress = if (workInfo.progress.isNotEmpty()) workInfo.progress[0] else Data.EMPTY
                    list.add(
                        WorkInfo(
                            UUID.fromString(workInfo.id), workInfo.state, workInfo.output, workInfo.tags,
                            progress, workInfo.runAttemptCount
                        )
                    )
                }
                return list
            }
        }
    }

    override fun validate(value: Any?): Boolean {
        // Type 21 needs a strictly positive Double, type 1 a non-empty String, and every other
        // type a Long of at least zero, so 0.0 fails for type 21 while 0L passes by default.
        return when (type) {
            21 -> (value as Double) > 0.0
            1 -> !(value as String).isEmpty()
            else -> (value as Long) >= 0L
        }
    }

    override fun createExtractors(): Array<com.applovin.exoplayer2.e.h_2> {
        return when (type) {
            8 -> com.applovin.exoplayer2.e.c.b_2.e()
            else -> com.applovin.exoplayer2.e.B_2.b()
        }
    }

    override fun fromBundle(bundle: Bundle): com.applovin.exoplayer2.g_2 {
        return when (type) {
            10 -> com.applovin.exoplayer2.h.ad.b(bundle)
            else -> com.applovin.exoplayer2.j.c_2.c_3.d(bundle)
        }
    }

    /**
     * True for any list with at least one element, whatever the type.
     */
    override fun isValid(list: List<*>): Boolean = list.size >= 1

    override fun onFailure(e: Exception) {
        // The exception is only logged, not rethrown.
        AppLogger.tag("PremiumHelper").log(e)
    }

    override fun accept(target: Any?) {
        (target as com.applovin.exoplayer2.d.g_2.a_2).a()
    }

    override fun a(uri: Uri, map: Map<String, List<String>>): Array<com.applovin.exoplayer2.e.h_2> =
        com.applovin.exoplayer2.e.B_2.a(this, uri, map)

    companion object {
        @JvmStatic
        fun sumProtoSizes(value: Int, first: Int, second: Int, third: Int): Int = zzbn.zzt(value) + first + second + third

        @JvmStatic
        fun parseResult(builder: ResultBuilder?, jsonParamName: String, builderParamName: String, json: JSONObject?): ParsingResult {
            // jsonParamName and builderParamName are parameter names used in the failure message;
            // json and builder must be non-null.
            Intrinsics.checkNotNullParameter(json, jsonParamName)
            Intrinsics.checkNotNullParameter(builder, builderParamName)

            // json is only null-checked here; the result comes from the builder alone.
            return builder!!.build()
        }

        @JvmStatic
        fun concatWithClass(prefix: String, clazz: Class<*>): String =
            StringBuilder(prefix).append(clazz).toString()

        @JvmStatic
        fun appendAll(builder: StringBuilder, first: String, second: String, third: String): String {
            builder.append(first)
            builder.append(second)
            builder.append(third)

            return builder.toString()
        }

        // A new empty JSONArray is passed as the fallback value.
        @JvmStatic
        fun getJsonArray(key: String, json: JSONObject): JSONArray? = JsonUtils.getJSONArray(json, key, JSONArray())

        @JvmStatic
        fun putPair(firstValue: Int, map: HashMap<String, Int>, firstKey: String, secondValue: Int, secondKey: String) {
            // If firstKey equals secondKey, the second put wins and the key maps to secondValue.
            map.put(firstKey, firstValue)
            map.put(secondKey, secondValue)
        }

        @JvmStatic
        fun logDebug(zzfy: zzfy, message: String): Unit =
            zzfy.zzay().zzd().zza(message)

        @JvmStatic
        fun logTo(builder: StringBuilder, text: String, adapter: GoogleMediationAdapter): Unit {
            // The whole builder content is logged, not just text, and the builder stays modified.
            builder.append(text)

            return adapter.log(builder.toString())
        }
    }
}
