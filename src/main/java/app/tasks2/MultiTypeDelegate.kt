/*
 * Plays one of several roles depending on how it is built: gradient colour holder, lazy value
 * provider, Controller provider, resource source wrapper, bitmap encoder wrapper, or photo-editor
 * result callback. primary and secondary hold whatever the chosen constructor stored, and each
 * method casts them to the types it needs. An instance therefore only works for the role it was
 * built for. The colour constructors set kind 0 and fill parallel colour and stop arrays.
 */
package app.tasks2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.View
import app.callback.ResultCallback
import app.control.Config
import app.control.Controller
import app.encode.EncodeResult
import app.encode.Encoder
import app.encode.Options
import app.function.Producer
import javax.inject.Provider
import app.observe.Observer
import app.recycle.Pool
import app.recycle.Recycler
import app.reference.Reference
import app.resource.Resource
import app.source.Dispatcher
import app.source.Source
import app.subscribe.Subscription
import app.transform.Transformer
import app.wrap.Wrapper
import ja.burhanrashid52.photoeditor.PhotoEditorView
import java.io.File
import java.util.ConcurrentModificationException
import java.util.HashMap

class MultiTypeDelegate : Source, ResultCallback, Provider<Any>, Encoder {

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    val kind: Int

    /**
     * Kind 4 leaves both slots null and kind 5 gets two empty HashMaps. Every other kind shares
     * one Pool between primary and the Recycler in secondary.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> {
            }
            5 -> {
                primary = HashMap<Any?, Any?>()
                secondary = HashMap<Any?, Any?>()
            }
            else -> {
                val pool = Pool()
                primary = pool
                secondary = Recycler(pool)
            }
        }
    }

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(startColor: Int, endColor: Int) {
        kind = 0
        // Stops run from 0 to 1 alongside the colours: two colours sit at 0 and 1, and three sit
        // at 0, 0.5 and 1.
        primary = intArrayOf(startColor, endColor)
        secondary = floatArrayOf(0f, 1f)
    }

    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        kind = 0
        primary = intArrayOf(startColor, centerColor, endColor)
        secondary = floatArrayOf(0f, .5f, 1f)
    }

    constructor(colors: ArrayList<Int?>, positions: ArrayList<Float?>) {
        kind = 0
        // Both arrays are sized from colors, so positions needs at least as many elements, or
        // indexing throws. A null element fails the !! with NullPointerException.
        val size = colors.size
        primary = IntArray(size)
        secondary = FloatArray(size)
        for (i in 0 until size) {
            (primary as IntArray)[i] = colors[i]!!
            (secondary as FloatArray)[i] = positions[i]!!
        }
    }

    constructor(producer: Producer<*>) {
        kind = 6
        primary = producer
    }

    /**
     * Kind 6 runs the producer only while secondary is null and keeps its result there. Every
     * other kind builds a new Controller on each call from the context and config providers.
     */
    override fun get(): Any {
        return when (kind) {
            6 -> {
                // The value is created lazily on first access.
                if (secondary == null) {
                    secondary = (primary as Producer<*>).invoke()
                }
                val value = secondary
                if (value == null) {
                    throw ConcurrentModificationException("Set to null by another thread")
                }
                value
            }
            else -> {
                val context = (primary as Provider<*>).get() as Context?
                val config = (secondary as Provider<*>).get()
                Controller(context, config as Config?)
            }
        }
    }

    override fun subscribe(names: List<String>, next: Observer): Subscription {
        return (primary as Source).subscribe(names, next)
    }

    override fun unsubscribe(observer: Observer) {
        (primary as Source).unsubscribe(observer)
    }

    override fun lookup(name: String): Resource? {
        val dispatcher = secondary as Dispatcher
        // onRequest fires for every name, even when the dispatcher has no resource for it. A
        // dispatcher resource takes precedence over primary's lookup.
        dispatcher.onRequest.invoke(name)
        val lookedUpResource: Resource? = dispatcher.resources[name]
        return if (lookedUpResource == null) (primary as Source).lookup(name) else lookedUpResource
    }

    override fun get(name: String): Any? {
        val resource: Resource? = lookup(name)
        // A name with no resource gives null rather than throwing.
        return resource?.get()
    }

    override fun getEncodeStrategy(options: Options): EncodeResult {
        return (secondary as Encoder).getEncodeStrategy(options)
    }

    override fun encode(data: Any?, file: File?, options: Options): Boolean {
        val toEncode: Reference<*> = data as Reference<*>
        // data must be a Reference holding a BitmapDrawable. Its bitmap is paired with the
        // Transformer from primary before secondary encodes it.
        val drawableWrapper = Wrapper(
            (toEncode.get() as BitmapDrawable).bitmap,
            primary as Transformer
        )
        return (secondary as Encoder).encode(drawableWrapper, file, options)
    }

    override fun onBitmapReady(bitmap: Bitmap?) {
        Log.e("PhotoEditorView", "saveFilter: $bitmap")
        val editorView: PhotoEditorView = primary as PhotoEditorView
        if (bitmap != null) {
            // The image is replaced only for a non-null bitmap, but e is set to GONE and secondary
            // is notified in every case.
            editorView.c.setImageBitmap(bitmap)
        }
        editorView.e.visibility = View.GONE

        (secondary as ResultCallback).onBitmapReady(bitmap)
    }

    override fun onFailure(exception: Exception?) {
        (secondary as ResultCallback).onFailure(exception)
    }
}
