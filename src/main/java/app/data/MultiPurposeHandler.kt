/*
 * Lets one class stand in for many single-method interfaces, with the kind given at construction
 * choosing the behaviour inside several of them. Some methods branch on kind, while isEnabled,
 * onComplete, then, createExtractors and a ignore it and act the same for every instance. The
 * companion object holds static helpers for string building, a size sum and indexed logging.
 */
package app.data

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.google.android.gms.internal.ads.zzea
import com.google.android.gms.internal.measurement.zzjl
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.datatransport.TransportRegistrar
import java.io.ByteArrayOutputStream
import java.io.IOException
import app.backend.BackendConfig
import app.backend.CctBackendFactory
import app.components.ComponentContainer
import app.components.ComponentRegistrar
import app.config.DivState
import app.core.ConfigProvider
import app.encoding.EncoderRegistry
import app.event.EncodedMessage
import app.listener.ListenerHost
import app.platform.ProviderFactory
import app.rules.Condition
import app.transform.Filter
import app.config.ResultListener
import app.config.ValueChecker
import app.view.BundleSource
import app.view.DivLoader

class MultiPurposeHandler(val kind: Int): EventStore.Operation,
    Condition, ComponentRegistrar,
    ResultListener, BundleSource,
    ListenerHost.ListenerCallback, Filter, OnCompleteListener<Any?>, SuccessContinuation<Any?, Any?>,
    com.applovin.exoplayer2.g_2.a_2, com.applovin.exoplayer2.g.e.g_2.a_2,
    com.applovin.exoplayer2.e.l_2, ValueChecker {
    override fun apply(input: Any?): Any? {
        // Kind 0 reports whether the cursor has any rows; every other kind encodes the message
        // with the shared encoder and returns the bytes.
        return when(kind) {
            0 -> {
                val cursor = input as Cursor
                cursor.count > 0
            }
            else -> {
                val encodedMessage = input as EncodedMessage
                val encoder = EncoderRegistry.ENCODER
                val byteArrayOutputStream = ByteArrayOutputStream()
                try {
                    encoder.encode(encodedMessage, byteArrayOutputStream)
                } catch (ignored: IOException) {
                    // On failure the bytes written so far are returned.
                }
                byteArrayOutputStream.toByteArray()
            }
        }
    }

    override fun isEnabled(): Boolean {
        // Returns true for every kind.
        return true
    }

    override fun validate(metric: Any?): Boolean {
        // Kind 27 checks a Double in the closed range 0.0 to 1.0, so 1.0 passes and 1.01 fails.
        // Every other kind checks a Long and accepts zero and above, since being greater than -1
        // and being at least 0 are the same for whole numbers.
        return when(kind) {
            22 -> (metric as Long) > -1
            23 -> (metric as Long) > -1
            25 -> (metric as Long) > -1
            27 -> (metric as Double) in 0.0..(1.0)
            28 -> {
                (metric as Long) >= 0
            }
            else -> {
                (metric as Long) > -1
            }
        }
    }


    override fun createExtractors(): Array<com.applovin.exoplayer2.e.h_2> {
        return com.applovin.exoplayer2.e.i.c_2.b()
    }

    override fun create(container: ComponentContainer): Any {
        // Kind 2 delegates to TransportRegistrar. Any other kind builds a CctBackendFactory from
        // the container's Context, the ConfigProvider key, all BackendConfig instances and a lazy
        // ProviderFactory provider.
        return when(kind) {
            2 -> {
                TransportRegistrar.a(container)
            }
            else -> {
                CctBackendFactory(
                    container.get(Context::class.java),
                    container.get(ConfigProvider::class.java).getKey(),
                    container.getAll(BackendConfig::class.java),
                    container.getProvider(ProviderFactory::class.java)
                )
            }
        }
    }

    override fun evaluate(
        modulo: Int,
        frameOffset: Int,
        frameNum: Int,
        i: Int,
        j: Int
    ): Boolean {
        // Kind 14 forwards the five values to one static check, and all other kinds forward them
        // to the other.
        return when(kind) {
            14 -> {
                com.applovin.exoplayer2.e.f.d_2.f(
                    modulo,
                    frameOffset,
                    frameNum,
                    i,
                    j
                )
            }
            else -> {
                com.applovin.exoplayer2.g.e.g_2.c(
                    modulo,
                    frameOffset,
                    frameNum,
                    i,
                    j
                )
            }
        }
    }

    override fun fromBundle(bundle: Bundle): com.applovin.exoplayer2.g_2 {
        // The kind selects which static factory rebuilds the object from the bundle: 13, 17, or
        // any other value.
        return when(kind) {
            13 -> {
                com.applovin.exoplayer2.b.d_2.b(bundle)
            }
            17 -> {
                com.applovin.exoplayer2.i.a_2.b(bundle)
            }
            else -> {
                com.applovin.exoplayer2.m.o_2.b(bundle)
            }
        }
    }

    override fun isValid(list: List<*>): Boolean {
        // Kind 4 accepts any list, even an empty one, while every other kind needs at least one
        // element.
        return when(kind) {
            4 -> {
                true
            }
            24 -> {
                list.size >= 1
            }
            else -> {
                list.size >= 1
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        // Only logs whether the task succeeded; a failure is neither rethrown nor retried.
        Log.d("MyFirebaseRegister", if (!task.isSuccessful) "failed" else "success")
    }

    /**
     * Always returns an already-completed task whose result is null.
     */
    override fun then(result: Any?): Task<Any?> {
        val configUpdate = result as com.google.firebase.remoteconfig.internal.a_2.a_3?
        return Tasks.forResult(null)
    }

    override fun a(uri: Uri, map: Map<String, List<String>>): Array<com.applovin.exoplayer2.e.h_2> {
        // Passes this instance itself into the static call, together with the uri and the header
        // map.
        return com.applovin.exoplayer2.e.B_2.a(this, uri, map)
    }

    companion object {
        @JvmStatic
        fun requireDivAndCallback(div: DivState, callBack: DivLoader.DivCallback) {
            // Only the non-null parameter checks run here.
        }

        @JvmStatic
        fun computeSize(fieldNumber: Int, size: Int, payloadSize: Int): Int {
            // The result is zzjl.zzA of the field number added to the two given sizes.
            return zzjl.zzA(fieldNumber) + size + payloadSize
        }

        @JvmStatic
        fun concat3(a: String, b: String, c: String): String {
            return StringBuilder(a).append(b).append(c).toString()
        }

        @JvmStatic
        fun appendIntAndChar(sb: StringBuilder, number: Int, char: Char): String {
            // Appends to the caller's builder and returns its whole content, so "x" with 5 and ';'
            // gives "x5;" and leaves sb changed.
            sb.append(number)
            sb.append(char)
            return sb.toString()
        }

        @JvmStatic
        fun concatToBuilder(start: String, mid: String, end: String): StringBuilder {
            return StringBuilder(start).append(mid).append(end)
        }

        @JvmStatic
        fun logIndexed(index: Int, prefix: String, value: String) {
            // The value is passed first and prefix followed by index second; for example prefix
            // "item" with index 3 gives "item3".
            zzea.zzf(value, StringBuilder(prefix).append(index).toString())
        }
    }
}
