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

class CompositeFactory(@JvmField val kind: Int) : ValueChecker, ComponentRegistrar, LimitRegistry.LimitProvider,
    com.applovin.exoplayer2.g_2.a_2, com.applovin.exoplayer2.d.h_2.a_2,
    com.applovin.exoplayer2.e.l_2, ResultListener {

    companion object {
        @JvmStatic
        fun hashCombine(f: Float, i: Int, i2: Int): Int {
            // Overflow wraps silently. For example, f = 0f has bits 0, so i = 1 and i2 = 31 give
            // 31.
            return ((java.lang.Float.floatToIntBits(f) + i) * i2)
        }

        @JvmStatic
        fun scaleAndOffset(i: Int, i2: Int, i3: Int, i4: Int): Int {
            // Integer division truncates before the offset is added: 7, 3, 2, 1 gives 21 / 2 = 10,
            // then 11. A zero i3 throws ArithmeticException.
            return ((i * i2) / i3 + i4)
        }

        @JvmStatic
        fun readEnumAttribute(attributes: Attributes, i: Int): Int {
            // The result is the enum constant's ordinal, so reordering the enum changes the
            // returned values.
            return DocumentParser.Attribute.fromString(attributes.getLocalName(i)).ordinal
        }

        @JvmStatic
        fun buildBillingResult(i: Int, s: String?): BillingResult {
            val newBuilder = BillingResult.newBuilder()
            newBuilder.setResponseCode(i)
            newBuilder.setDebugMessage(s)
            return newBuilder.build()
        }

        @JvmStatic
        fun concatParts(s: String, i: Int, s2: String?, i2: Int, s3: String?): StringBuilder {
            // Null strings are appended as the text "null".
            return StringBuilder(s).append(i).append(s2).append(i2).append(s3)
        }

        @JvmStatic
        fun putRgbColor(i: Int, i2: Int, i3: Int, map: HashMap<String?, Int?>, s: String?) {
            map.put(s, Color.rgb(i, i2, i3))
        }

        @JvmStatic
        fun putIntPair(i: Int, map: HashMap<String?, Int?>, s: String?, i2: Int, s2: String?) {
            // When s equals s2, the second put overwrites the first.
            map.put(s, i)
            map.put(s2, i2)
        }

        @JvmStatic
        fun logInfo(service: zzfy, s: String?) {
            service.zzay().zzj().zza(s)
        }

        @JvmStatic
        fun putConcatenated(s: String, s2: String?, s3: String?, logger: y_2, s4: String?) {
            logger.b(s4, StringBuilder(s).append(s2).append(s3).toString())
        }
    }

    override fun validate(obj: Any?): Boolean {
        // Kind 0 accepts anything. Kind 1 needs a non-empty string, kind 23 a strictly positive
        // Double, and all other kinds a non-negative Long. A value of another type throws.
        return when (kind) {
            0 -> {
                val holder: CompositeFactory = ConfigHolder.instance
                true
            }
            1 -> (obj as String).length > 0
            20 -> (obj as Long) >= 0L
            21 -> (obj as Long) >= 0L
            22 -> (obj as Long) >= 0L
            23 -> (obj as Double) > 0.0
            24 -> (obj as Long) >= 0L
            else -> (obj as Long) >= 0L
        }
    }

    override fun fromBundle(bundle: Bundle): com.applovin.exoplayer2.g_2 {
        return if (kind == 9) ak(bundle) else if (kind == 10) az.c(bundle) else com.applovin.exoplayer2.j.i_2.b(bundle)
    }

    override fun isValid(list: List<*>): Boolean {
        return when (kind) {
            // Every kind requires at least one item.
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
        return if (kind == 3) FirebaseInstallationsRegistrar.a(componentContainer) else RemoteConfigRegistrar.a(componentContainer)
    }

    override fun maxCount(): Int {
        val current = LimitRegistry.counter
        // Always Int.MAX_VALUE, so this provider imposes no practical limit.
        return Int.MAX_VALUE
    }
}
