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

/**
 * type selects the branch in apply, validate, createExtractors and fromBundle.
 */
class ResultMapper(val type: Int) : EventStore.Operation, ValueValidator, MapFunction, OnFailureListener,
    com.applovin.exoplayer2.l.h_2, com.applovin.exoplayer2.e.l_2, com.applovin.exoplayer2.g_2.a_2, xn, ListValidator {

    override fun a(p: Any?) {
        (p as com.monetization.ads.exo.drm.f_2.a_2).b()
    }

    override fun apply(p: Any?): Any? {
        when (type) {
            0 -> {
                val cursor = p as Cursor
                val hasNext = cursor.moveToNext()
                // Reads the first column of the next row, or returns null once the cursor is
                // exhausted.
                return if (!hasNext) null else cursor.getLong(0)
            }
            else -> {
                // A null list maps to null, not to an empty list.
                val workInfos = p as List<WorkSpecInfo>? ?: return null
                val list = ArrayList<WorkInfo>(workInfos.size)
                for (workInfo in workInfos) {
                    // Only the first progress entry is used, and no progress yields Data.EMPTY.
                    val state = if (workInfo.progress.isNotEmpty()) workInfo.progress[0] else Data.EMPTY
                    list.add(
                        WorkInfo(
                            UUID.fromString(workInfo.id), workInfo.state, workInfo.output, workInfo.tags,
                            state, workInfo.runAttemptCount
                        )
                    )
                }
                return list
            }
        }
    }

    override fun validate(p0: Any?): Boolean {
        return when (type) {
            // Type 21 accepts only positive doubles, 1 accepts non-empty strings, and every other
            // type accepts non-negative longs, so 0 passes only the long check.
            21 -> (p0 as Double) > 0.0
            1 -> !(p0 as String).isEmpty()
            else -> (p0 as Long) >= 0L
        }
    }

    override fun createExtractors(): Array<com.applovin.exoplayer2.e.h_2> {
        val factory = when (type) {
            8 -> com.applovin.exoplayer2.e.c.b_2.e()
            else -> com.applovin.exoplayer2.e.B_2.b()
        }
        return factory
    }

    override fun fromBundle(p0: Bundle): com.applovin.exoplayer2.g_2 {
        val clazz = when (type) {
            10 -> com.applovin.exoplayer2.h.ad.b(p0)
            else -> com.applovin.exoplayer2.j.c_2.c_3.d(p0)
        }
        return clazz
    }

    /**
     * Rejects only empty lists.
     */
    override fun isValid(it: List<*>): Boolean = it.size >= 1

    override fun onFailure(e: Exception) {
        AppLogger.tag("PremiumHelper").log(e)
    }

    override fun accept(p: Any?) {
        (p as com.applovin.exoplayer2.d.g_2.a_2).a()
    }

    override fun a(uri: Uri, map: Map<String, List<String>>): Array<com.applovin.exoplayer2.e.h_2> =
        com.applovin.exoplayer2.e.B_2.a(this, uri, map)

    companion object {
        @JvmStatic
        fun sumProtoSizes(i: Int, i1: Int, i2: Int, i3: Int): Int = zzbn.zzt(i) + i1 + i2 + i3

        @JvmStatic
        fun parseResult(c: ResultBuilder?, str: String, str2: String, obj: JSONObject?): ParsingResult {
            // str and str2 are parameter names used in the failure message; obj and c must be
            // non-null.
            Intrinsics.checkNotNullParameter(obj, str)
            Intrinsics.checkNotNullParameter(c, str2)

            return c!!.build()
        }

        @JvmStatic
        fun concatWithClass(str: String, clazz: Class<*>): String =
            StringBuilder(str).append(clazz).toString()

        @JvmStatic
        fun appendAll(str1: StringBuilder, str2: String, obj: String, str3: String): String {
            str1.append(str2)
            str1.append(obj)
            str1.append(str3)

            return str1.toString()
        }

        @JvmStatic
        fun getJsonArray(str: String, jSONObject: JSONObject): JSONArray? = JsonUtils.getJSONArray(jSONObject, str, JSONArray())

        @JvmStatic
        fun putPair(i: Int, hashMap: HashMap<String, Int>, str: String, i1: Int, str2: String) {
            // If str equals str2, the second put wins and the key maps to i1.
            hashMap.put(str, i)
            hashMap.put(str2, i1)
        }

        @JvmStatic
        fun logDebug(zzfy: zzfy, str: String): Unit =
            zzfy.zzay().zzd().zza(str)

        @JvmStatic
        fun logTo(str1: StringBuilder, str2: String, adapter: GoogleMediationAdapter): Unit {
            // Like appendAll, this changes the caller's builder before logging.
            str1.append(str2)

            return adapter.log(str1.toString())
        }
    }
}
