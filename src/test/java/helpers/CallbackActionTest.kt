/*
 * Checks the kinds of CallbackAction, where the first integer picks how the two captured objects
 * and the invoked argument are combined. The tests build real views, a pager and futures under
 * Robolectric and assert the effect of one invocation per kind. The kinds covered are handler
 * callbacks, view state and focus properties, slider limits, tap beacons, tab selection and future
 * completion.
 */
package helpers

import actions.TapAction
import android.app.Application
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.ViewCompat
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.PagerAdapter
import app.ui.*
import binders.*
import expressions.ExpressionResolver
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pagers.TabsViewPager
import tabs.*
import viewids.ViewIdResolver
import widgets.*
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class CallbackActionTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun viewKinds() {
        // A runnable is posted with a delay and kind 0 is invoked for it; after a second of looper
        // time it still has not run, so the invocation drops the pending post.
        val handler = HandlerFactory.createHandler(Looper.getMainLooper())
        assertSame(Looper.getMainLooper(), handler.looper)
        var ran = false
        val runnable = Runnable { ran = true }
        handler.postDelayed(runnable, 100)
        CallbackAction(0, MainHandlerDispatcher(handler), runnable)(null)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertFalse(ran)

        val view = View(app)
        // Kind 1 sets the view's state description and kind 2 resolves the name to an id for
        // next-focus-down.
        CallbackAction(1, Unit, view)("on")
        assertEquals("on", ViewCompat.getStateDescription(view))
        val ids = ViewIdResolver()
        CallbackAction(2, view, ids)("next")
        assertEquals(ids.resolveId("next"), view.nextFocusDownId)

        val slider = SliderView(app).apply { value = 9f }
        // 7.9 is rounded down to a max of 7, and the slider's value 9 is lowered to that new max.
        CallbackAction(3, slider, SliderBinder())(7.9)
        assertEquals(7f, slider.max)
        assertEquals(7f, slider.value)
    }

    @Test
    fun tapAndTabKinds() {
        val resolver = ExpressionResolver { null }
        val tap = TapAction({ Uri.parse("https://example.invalid/b") }, { "r" })
        // A sender that returns null and a tap without a URL are both accepted, while a sender
        // that returns a value together with a tap that has a URL throws NullPointerException.
        CallbackAction(4, TapActionDispatcher(BeaconSender { null }), resolver)(tap)
        CallbackAction(4, TapActionDispatcher(BeaconSender { Any() }), resolver)(TapAction(null, null))
        try {
            CallbackAction(4, TapActionDispatcher(BeaconSender { Any() }), resolver)(tap)
            throw AssertionError()
        } catch (e: NullPointerException) { }

        val pager = TabsViewPager(app).apply {
            adapter = object : PagerAdapter() {
                // Five pages give valid items 0 to 4.
                override fun getCount() = 5
                override fun isViewFromObject(view: View, obj: Any) = view === obj
                override fun instantiateItem(container: ViewGroup, position: Int): Any = View(app).also { container.addView(it) }
                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
            }
        }
        val state = TabsState()
        val layout = TabsLayout(app, TabsAdapter(TabsPagerHolder(pager)))
        // Kind 5 stores the tab in the state and moves the pager to it.
        CallbackAction(5, state, layout)(3L)
        assertEquals(3L, state.selectedTab)
        assertEquals(3, pager.currentItem)
        // A value beyond Int range ends on the last page, 4, rather than an overflowed index.
        CallbackAction(5, state, layout)(3_000_000_000L)
        assertEquals(4, pager.currentItem)
    }

    // Runs kind 6 inside the adapter's attach block with the given error; the returned string only
    // serves as the adapter's debug tag.
    private fun complete(deferred: CompletableDeferred<Any?>, error: Throwable?) =
        CallbackToFutureAdapter.getFuture<Any?> { CallbackAction(6, it, deferred)(error); "test" }

    @Test
    fun futureCompletion() {
        // A null error completes with the deferred's value, a CancellationException cancels the
        // future, and any other throwable fails it with that cause.
        assertEquals(5, complete(CompletableDeferred(5), null).get())
        assertTrue(complete(CompletableDeferred(), CancellationException()).isCancelled)
        try {
            complete(CompletableDeferred(), IllegalStateException("e")).get()
            throw AssertionError()
        } catch (e: ExecutionException) {
            assertTrue(e.cause is IllegalStateException)
        }
    }
}
