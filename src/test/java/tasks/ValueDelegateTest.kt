/*
 * Tests ValueHolder and MultiTypeDelegate, whose constructors each select one of several unrelated
 * roles. ValueHolder reads a package name from a provided context, keeps a registry of view
 * factories, caches a producer's result and resumes a coroutine from Retrofit callbacks.
 * MultiTypeDelegate builds gradient colour and stop arrays, caches a producer's result, asks a
 * dispatcher before a source when looking up names, and wraps encoded bitmaps with a transformer.
 * It also updates a PhotoEditorView when a bitmap arrives. ScaledDrawable is checked for its
 * scaled size and for restoring the canvas when drawing fails.
 */
package tasks

import android.app.Application
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.callback.ResultCallback
import app.data.ValueHolder
import app.drawable.ScaledDrawable
import app.encode.EncodeResult
import app.encode.Encoder
import app.encode.Options
import app.observe.Observer
import app.reference.Reference
import app.resource.Resource
import app.source.Dispatcher
import app.source.Source
import app.tasks2.MultiTypeDelegate
import app.transform.Transformer
import app.wrap.Wrapper
import ja.burhanrashid52.photoeditor.PhotoEditorView
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.ResponseBody
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Response
import java.io.File
import java.lang.reflect.Proxy
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class ValueDelegateTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun valueHolderRoles() {
        // With a context provider and 0, get() returns that context's package name.
        assertEquals(app.packageName, ValueHolder(Provider { app }, 0).get())
        val noName = object : ContextWrapper(app) { override fun getPackageName(): String? = null }
        // A context that reports a null package name makes get() throw rather than return null.
        assertThrows(NullPointerException::class.java) { ValueHolder(Provider { noName }, 0).get() }
        val registry = ValueHolder(2)
        registry.register("text", { View(app) }, 0)
        // Each obtain() runs the factory again, so two calls give different views, and a name that
        // was never registered throws.
        assertNotSame(registry.obtain("text"), registry.obtain("text"))
        assertThrows(NoSuchElementException::class.java) { registry.obtain("none") }
        var made = 0
        val lazy = ValueHolder { ++made }
        // The producer runs on the first get() only, and later calls return the cached 1.
        assertEquals(1, lazy.get()); assertEquals(1, lazy.get()); assertEquals(1, made)
    }

    @Test
    fun valueHolderResumesRetrofitCall() = runBlocking {
        @Suppress("UNCHECKED_CAST")
        val call = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Call::class.java)) { _, _, _ -> null } as Call<Any?>
        // onResponse is expected to resume the coroutine with the response itself, even a 404
        // error response.
        val got = suspendCancellableCoroutine<Response<Any?>> { ValueHolder(it, 5).onResponse(call, Response.error(404, ResponseBody.create(null, ""))) }
        assertEquals(404, got.code())
        val failure = runCatching {
            // onFailure resumes with the exception, so the suspension rethrows it and runCatching
            // captures it.
            suspendCancellableCoroutine<Response<Any?>> { ValueHolder(it, 5).onFailure(call, IllegalStateException("down")) }
        }
        assertEquals("down", failure.exceptionOrNull()!!.message)
    }

    @Test
    fun gradientStops() {
        // With colours only, stops are spread evenly from 0 to 1 in steps of 1 / (n − 1): two
        // colours give 0 and 1, and three give 0, 0.5 and 1.
        assertArrayEquals(floatArrayOf(0f, 1f), MultiTypeDelegate(1, 2).secondary as FloatArray, 0f)
        assertArrayEquals(floatArrayOf(0f, .5f, 1f), MultiTypeDelegate(1, 2, 3).secondary as FloatArray, 0f)
        val listed = MultiTypeDelegate(arrayListOf<Int?>(5, 6), arrayListOf<Float?>(0f, .3f))
        assertArrayEquals(intArrayOf(5, 6), listed.primary as IntArray)
        // A null colour causes a NullPointerException when the list is converted to an int array.
        assertThrows(NullPointerException::class.java) { MultiTypeDelegate(arrayListOf<Int?>(5, null), arrayListOf<Float?>(0f, 1f)) }
        // Having fewer stops than colours fails with an index error.
        assertThrows(IndexOutOfBoundsException::class.java) { MultiTypeDelegate(arrayListOf<Int?>(5, 6), arrayListOf<Float?>(0f)) }
    }

    @Test
    fun producerIsMemoised() {
        var calls = 0
        val memo = MultiTypeDelegate { ++calls; "made" }
        assertEquals("made", memo.get()); assertEquals("made", memo.get()); assertEquals(1, calls)
        assertThrows(ConcurrentModificationException::class.java) { MultiTypeDelegate { null }.get() }
    }

    @Test
    fun lookupAsksDispatcherFirst() {
        val primary = object : Source {
            override fun subscribe(names: List<String>, next: Observer) = throw UnsupportedOperationException()
            override fun unsubscribe(observer: Observer) {}
            override fun lookup(name: String): Resource? = if (name == "p" || name == "both") Resource { "primary" } else null
            override fun get(name: String): Any? = null
        }
        val asked = mutableListOf<String>()
        // The dispatcher records every name it is asked for, and it holds a resource only for
        // "both".
        val delegate = MultiTypeDelegate(1, primary, Dispatcher(mapOf("both" to Resource { "own" })) { asked += it })
        // For "both" the dispatcher's own resource wins over the source's.
        assertEquals("own", delegate.get("both"))
        assertEquals("primary", delegate.get("p"))
        assertNull(delegate.get("none"))
        // Every lookup asks the dispatcher first, even for names it lacks, and in call order.
        assertEquals(listOf("both", "p", "none"), asked)
    }

    @Test
    fun encodeWrapsBitmapWithTransformer() {
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        val transformer = object : Transformer {}
        var encoded: Any? = null
        val encoder = object : Encoder {
            override fun getEncodeStrategy(options: Options) = EncodeResult.NONE
            override fun encode(data: Any?, file: File?, options: Options): Boolean { encoded = data; return true }
        }
        val delegate = MultiTypeDelegate(1, transformer, encoder)
        // The Reference yields a BitmapDrawable, and encode is expected to hand the encoder a
        // Wrapper holding that drawable's bitmap and the transformer, then return the encoder's
        // true.
        assertTrue(delegate.encode(Reference { BitmapDrawable(app.resources, bitmap) }, null, Options()))
        val wrapper = encoded as Wrapper
        assertSame(bitmap, wrapper.get()); assertSame(transformer, wrapper.transformer)
    }

    @Test
    fun bitmapReadyUpdatesEditorView() {
        val view = PhotoEditorView(app)
        val received = mutableListOf<Bitmap?>()
        val callback = object : ResultCallback {
            override fun onBitmapReady(bitmap: Bitmap?) { received += bitmap }
            override fun onFailure(exception: Exception?) {}
        }
        val delegate = MultiTypeDelegate(1, view, callback)
        val bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888)
        // Visibility is reset to VISIBLE before each call, so finding GONE afterwards shows that
        // the call hid the view.
        view.e.visibility = View.VISIBLE
        delegate.onBitmapReady(bitmap)
        assertSame(bitmap, (view.c.drawable as BitmapDrawable).bitmap)
        assertEquals(View.GONE, view.e.visibility)
        view.e.visibility = View.VISIBLE
        // A null bitmap leaves the earlier image in place but still hides the view and is still
        // passed on to the callback.
        delegate.onBitmapReady(null)
        assertSame(bitmap, (view.c.drawable as BitmapDrawable).bitmap)
        assertEquals(View.GONE, view.e.visibility)
        assertEquals(listOf(bitmap, null), received)
    }

    @Test
    fun scaledDrawableSizeAndDraw() {
        val child = object : ColorDrawable() {
            var fail = false
            override fun getIntrinsicWidth() = 40
            override fun draw(canvas: Canvas) { if (fail) throw IllegalStateException() }
        }
        val scaled = ScaledDrawable(child, 1.5f)
        // 40 × 1.5 = 60, and the child's -1 height, meaning no intrinsic height, stays -1.
        assertEquals(60, scaled.intrinsicWidth)
        assertEquals(-1, scaled.intrinsicHeight)
        val canvas = Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        // The save count before drawing, which must be unchanged after the child throws, so draw
        // restores the canvas on failure.
        val before = canvas.saveCount
        child.fail = true
        assertThrows(IllegalStateException::class.java) { scaled.draw(canvas) }
        assertEquals(before, canvas.saveCount)
    }
}
