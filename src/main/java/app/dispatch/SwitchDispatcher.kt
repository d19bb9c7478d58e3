/*
 * Bundles many unrelated callback and factory interfaces into one class, using the integer variant
 * fixed at construction to choose behavior where the interfaces need it. Methods that switch on
 * variant map a few specific codes to their own factory call and send every other code to a
 * default branch; the remaining methods ignore variant entirely. Apart from the process-wide
 * VersionRegistry instance read in create, the class keeps no state besides variant, so its
 * callbacks can be invoked in any order. The companion holds static helpers that join strings into
 * builders or add sizes.
 */
package app.dispatch

import app.data.EventStore

import predicates.ValuePredicate

import setup.Toggle
import setup.ViewPreparer

import rules.ListRule
import rules.Rule

import versions.VersionInfo
import versions.VersionPublisher
import versions.VersionRegistry

import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Base64
import android.util.Log
import android.widget.Space

import com.applovin.exoplayer2.ab
import com.applovin.exoplayer2.an
import com.applovin.exoplayer2.ba
import com.applovin.exoplayer2.e.B_2
import com.applovin.exoplayer2.e.g.e_2
import com.applovin.exoplayer2.e.l_2
import com.applovin.exoplayer2.g_2
import com.applovin.exoplayer2.l.h_2
import com.applovin.exoplayer2.o_2
import com.google.android.gms.internal.ads.zzea
import com.google.android.gms.internal.ads.zzgxd
import com.google.android.gms.internal.measurement.zzjl
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.monetization.ads.exo.drm.A_2

import views.ContentView

import components.InstanceContainer
import components.InstanceFactory

import priorities.PriorityCodes

import transport.DeliveryContext

class SwitchDispatcher(@JvmField val variant: Int) : EventStore.Operation, ValuePredicate,
    Rule, ListRule, InstanceFactory, OnCompleteListener<String>, g_2.a_2, h_2,
    l_2, com.monetization.ads.exo.drm.g_2.b_2, ViewPreparer, Toggle {

    /**
     * Returns false for every variant.
     */
    override fun isEnabled(): Boolean {
        return false
    }

    override fun createExtractors(): Array<com.applovin.exoplayer2.e.h_2> {
        // Only variant 14 selects the first extractor set; any other value, including 0, falls
        // through to the default set.
        return when (variant) {
            14 -> e_2.e()
            else -> com.applovin.exoplayer2.e.i.e_2.b()
        }
    }


    /**
     * Delegates to the static helper, passing this dispatcher as the extractor source along with
     * the uri and header map.
     */
    override fun a(uri: Uri, map: MutableMap<String, MutableList<String>>): Array<com.applovin.exoplayer2.e.h_2> =
        B_2.a(this, uri, map)

    /**
     * Codes 10, 11 and 12 each restore from the bundle with their own factory, and any other code
     * uses the default, so an unexpected variant still restores rather than failing.
     */
    override fun fromBundle(bundle: Bundle): g_2 = when (variant) {
        10 -> ab.e_2.b(bundle)
        11 -> an.e_2.b(bundle)
        12 -> ba.c_2.b(bundle)
        else -> o_2.b(bundle)
    }


    /**
     * Every branch casts to Long and accepts zero or more, so 5L passes and -1L fails, while null
     * or a non-Long value throws on the cast.
     */
    override fun validate(value: Any?): Boolean {
        return when (variant) {
            23 -> (value as Long) >= 0
            24 -> (value as Long) >= 0
            25 -> (value as Long) >= 0
            26 -> (value as Long) >= 0
            28 -> (value as Long) >= 0
            else -> value as Long >= 0
        }
    }

    override fun release() {
        A_2.a()
    }

    /**
     * Lists each transport context that has at least one event; the join would repeat a context
     * once per event, and distinct collapses those repeats.
     */
    override fun apply(db: Any?): Any {
        val cursor = (db as SQLiteDatabase).rawQuery(
            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
            arrayOf<String>()
        )
        val result = ArrayList<Any>()
        try {
            // Columns are read by position 1 to 3, matching the select list order, so reordering
            // the query changes what each field receives.
            while (cursor.moveToNext()) {
                val builder = DeliveryContext.builder()
                builder.setBackendName(cursor.getString(1))
                builder.priority = PriorityCodes.fromCode(cursor.getInt(2))
                val extra = cursor.getString(3)
                // Extras are stored as Base64 text; a null column stays null instead of being
                // decoded.
                builder.extras = if (extra == null) null else Base64.decode(extra, Base64.DEFAULT)
                result += builder.build()
            }
        } finally {
            // Closing in finally releases the cursor even when building a context throws partway
            // through.
            cursor.close()
        }
        return result
    }

    override fun accept(result: Any) {
        // Throws ClassCastException if the result is any other type.
        val target = result as com.applovin.exoplayer2.d.g_2.a_2
        target.b()
    }


    /**
     * Both outcomes log at warning level under the same tag; only the failure passes the task's
     * exception.
     */
    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            Log.w("MyFirebaseRegister", "Fetching FCM registration token failed", task.exception)
        } else if (task.isSuccessful) {
            Log.w(
                "MyFirebaseRegister",
                "FCM registration token received"
            )
        }
    }

    override fun isValid(list: List<*>): Boolean {
        // True for any non-empty list, false for an empty one.
        return list.size >= 1
    }

    override fun prepare(view: ContentView) {
        // The Space is built from the view's context and not kept.
        Space(view.context)
    }


    override fun create(container: InstanceContainer): Any {
        val versions = container.getAll(VersionInfo::class.java)
        // Lazily creates the shared registry with double-checked locking: the second read inside
        // the lock keeps two racing threads from each creating one.
        var registry = VersionRegistry.instance
        if (registry == null) {
            synchronized(VersionRegistry::class.java) {
                registry = VersionRegistry.instance
                if (registry == null) {
                    registry = VersionRegistry()
                    VersionRegistry.instance = registry
                }
            }
        }

        return VersionPublisher(
            versions,
            registry
        )
    }

    companion object {
        @JvmStatic
        fun adsSizeSum(value: Int, first: Int, second: Int): Int {
            return zzgxd.zzD(value) + first + second
        }

        @JvmStatic
        fun measurementSizeSum(value: Int, first: Int, second: Int, third: Int): Int {
            return zzjl.zzA(value) + first + second + third
        }

        /**
         * A null suffix is appended as the text null, so (3, "a", null) gives "a3null".
         */
        @JvmStatic
        fun wrapNumber(number: Int, prefix: String, suffix: String?): String {
            return StringBuilder(prefix).append(number).append(suffix).toString()
        }

        @JvmStatic
        fun appendAdapterDetails(
            adapter: com.applovin.impl.mediation.g_2?,
            builder: StringBuilder,
            text: String?,
            bundle: Bundle?
        ): String {
            builder.append(com.applovin.impl.mediation.g_2.b(adapter))
            builder.append(text)
            // The bundle is appended through its string form, or as null when absent.
            builder.append(bundle)
            return builder.toString()
        }

        @JvmStatic
        fun appendAll(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?): String {
            // Any null argument is appended as the text null rather than skipped.
            builder.append(first)
            builder.append(second)
            builder.append(third)
            builder.append(fourth)
            return builder.toString()
        }

        @JvmStatic
        fun setStyleSpan(style: Int, builder: SpannableStringBuilder, start: Int, end: Int, flags: Int) {
            builder.setSpan(StyleSpan(style), start, end, flags)
        }

        @JvmStatic
        fun logJoined(suffix: String?, prefix: String, tag: String?) {
            // The message is prefix followed by suffix, so a null suffix yields prefix plus
            // "null".
            zzea.zzf(tag, prefix + suffix)
        }
    }

}
