/*
 * Bundles many small callback implementations into one class, where the constructor's integer kind
 * decides which behaviour several interface methods run. It also holds static helpers for hashing,
 * integer scaling, filling maps, building strings and billing results, and logging. Callers build
 * one instance with a kind and pass it to whichever interface they need. validate, fromBundle,
 * isValid and create branch on kind, while createExtractors, release, a and maxCount ignore it. No
 * state is held beyond the immutable kind.
 */
package app.config

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import app.components.ComponentContainer
import app.components.ComponentRegistrar
import app.limit.LimitRegistry
import app.parser.DocumentParser
import com.android.billingclient.api.BillingResult
import com.applovin.exoplayer2.ak
import com.applovin.exoplayer2.az
import com.applovin.exoplayer2.d.F_2
import com.applovin.exoplayer2.e.B_2
import com.applovin.impl.sdk.y_2
import com.google.android.gms.measurement.internal.zzfy
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.remoteconfig.RemoteConfigRegistrar
import org.xml.sax.Attributes
import java.util.HashMap

/**
 * kind is fixed at construction, and in every method that branches on it, a value matching no
 * listed case goes to that method's else branch.
 */
class CompositeFactory(@JvmField val kind: Int) : ValueChecker, ComponentRegistrar, LimitRegistry.LimitProvider,
    com.applovin.exoplayer2.g_2.a_2, com.applovin.exoplayer2.d.h_2.a_2,
    com.applovin.exoplayer2.e.l_2, ResultListener {

    companion object {
        @JvmStatic
        fun hashCombine(value: Float, hash: Int, multiplier: Int): Int {
            // Overflow wraps silently. For example, value = 0f has bits 0, so hash = 1 and
            // multiplier = 31 give 31.
            return ((java.lang.Float.floatToIntBits(value) + hash) * multiplier)
        }

        @JvmStatic
        fun scaleAndOffset(value: Int, multiplier: Int, divisor: Int, offset: Int): Int {
            // Integer division truncates before the offset is added: 7, 3, 2, 1 gives 21 / 2 = 10,
            // then 11. A zero divisor throws ArithmeticException.
            return ((value * multiplier) / divisor + offset)
        }

        @JvmStatic
        fun readEnumAttribute(attributes: Attributes, index: Int): Int {
            // Maps the local name at index to a DocumentParser.Attribute and returns its ordinal,
            // so the result depends on the enum's declaration order.
            return DocumentParser.Attribute.fromString(attributes.getLocalName(index)).ordinal
        }

        @JvmStatic
        fun buildBillingResult(responseCode: Int, debugMessage: String?): BillingResult {
            // The builder passes responseCode and a null or non-null debugMessage through
            // unchanged to the built result.
            val builder = BillingResult.newBuilder()
            builder.setResponseCode(responseCode)
            builder.setDebugMessage(debugMessage)
            return builder.build()
        }

        @JvmStatic
        fun concatParts(prefix: String, first: Int, middle: String?, second: Int, suffix: String?): StringBuilder {
            // StringBuilder.append writes a null String as "null", so concatParts("a", 1, null, 2,
            // "z") gives "a1null2z". The builder is returned so the caller can keep appending.
            return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)
        }

        @JvmStatic
        fun putRgbColor(red: Int, green: Int, blue: Int, map: HashMap<String?, Int?>, key: String?) {
            // Color.rgb packs the channels into an opaque ARGB int. For example, 255, 0, 0 stores
            // 0xFFFF0000 under key.
            map.put(key, Color.rgb(red, green, blue))
        }

        @JvmStatic
        fun putIntPair(firstValue: Int, map: HashMap<String?, Int?>, firstKey: String?, secondValue: Int, secondKey: String?) {
            // When firstKey equals secondKey, the second put overwrites the first.
            map.put(firstKey, firstValue)
            map.put(secondKey, secondValue)
        }

        @JvmStatic
        fun logInfo(service: zzfy, message: String?) {
            service.zzay().zzj().zza(message)
        }

        @JvmStatic
        fun logConcatenated(prefix: String, middle: String?, suffix: String?, logger: y_2, tag: String?) {
            // The three strings are joined before the call, so the logger gets one message. A null
            // middle or suffix appears as "null".
            logger.b(tag, StringBuilder(prefix).append(middle).append(suffix).toString())
        }
    }

    override fun validate(value: Any?): Boolean {
        // Each case casts value to the type it expects, so a value of another type throws
        // ClassCastException. Kind 0 accepts anything, including null. Kind 1 needs a non-empty
        // String, and kind 23 needs a Double above zero. Kinds 20–22, 24 and all unlisted kinds
        // accept any Long of zero or more.
        return when (kind) {
            0 -> {
                val holder: CompositeFactory = ConfigHolder.instance
                true
            }
            1 -> (value as String).length > 0
            20 -> (value as Long) >= 0L
            21 -> (value as Long) >= 0L
            22 -> (value as Long) >= 0L
            23 -> (value as Double) > 0.0
            24 -> (value as Long) >= 0L
            else -> (value as Long) >= 0L
        }
    }

    override fun fromBundle(bundle: Bundle): com.applovin.exoplayer2.g_2 {
        // Kinds 9 and 10 each pick their own Bundle factory, and every other kind uses the third.
        return if (kind == 9) ak(bundle) else if (kind == 10) az.c(bundle) else com.applovin.exoplayer2.j.i_2.b(bundle)
    }

    override fun isValid(list: List<*>): Boolean {
        return when (kind) {
            // Every kind, listed or not, needs at least one element, so an empty list is invalid
            // for all of them.
            25 -> list.size >= 1
            26 -> list.size >= 1
            27 -> list.size >= 1
            else -> list.size >= 1
        }
    }

    override fun createExtractors(): kotlin.Array<com.applovin.exoplayer2.e.h_2> {
        return com.applovin.exoplayer2.e.i.a_2.b()
    }

    override fun release() {
        F_2.a()
    }

    override fun a(uri: Uri, map: Map<String, MutableList<String>>): kotlin.Array<com.applovin.exoplayer2.e.h_2> {
        return B_2.a(this, uri, map)
    }

    override fun create(componentContainer: ComponentContainer): Any {
        // Kind 3 goes to FirebaseInstallationsRegistrar. Every other kind, including ones never
        // used elsewhere, goes to RemoteConfigRegistrar.
        return if (kind == 3) FirebaseInstallationsRegistrar.a(componentContainer) else RemoteConfigRegistrar.a(componentContainer)
    }

    override fun maxCount(): Int {
        val current = LimitRegistry.counter
        // The reported cap is Int.MAX_VALUE whatever counter holds.
        return Int.MAX_VALUE
    }
}
