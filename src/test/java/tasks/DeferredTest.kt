/*
 * Exercises DeferredAction by passing it different first arguments and checking which deferred job
 * run() performs with the other two. With 0 it hands a null typeface to a TypefaceCallback, and
 * with 1 it completes a ConstraintTrackingWorker's future from an inner future. With 2 it
 * registers back handling with the platform dispatcher, with 3 it schedules on an executor before
 * running a Runnable, and with 21 it posts delayed work to the main looper. Results are observed
 * through side effects such as completed futures, counters, registered callbacks or queued looper
 * tasks, and one more test covers an ActionRunnable run.
 */
package tasks

import S0.E_2
import android.app.Application
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.w_2
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.background.systemalarm.c_2
import androidx.work.impl.background.systemalarm.g_2
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.font.TypefaceCallback
import app.tasks.ActionRunnable
import app.tasks2.DeferredAction
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class DeferredTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Builds a real ConstraintTrackingWorker without WorkManager by creating WorkerParameters
     * through reflection with an executor that runs work inline. It then sets the private
     * mAreConstraintsUnmet flag and returns the private mFuture, so the test chooses the branch
     * and can read the worker's outcome.
     */
    private fun worker(unmet: Boolean): Pair<ConstraintTrackingWorker, SettableFuture<*>> {
        val params = WorkerParameters::class.java.constructors[0].newInstance(
            UUID.randomUUID(), Data.EMPTY, emptyList<String>(), WorkerParameters.RuntimeExtras(), 0,
            Executor { it.run() }, null, null, null, null
        ) as WorkerParameters
        val worker = ConstraintTrackingWorker(app, params)
        fun field(name: String) = ConstraintTrackingWorker::class.java.getDeclaredField(name).also { it.isAccessible = true }
        field("mAreConstraintsUnmet").set(worker, unmet)
        return worker to field("mFuture").get(worker) as SettableFuture<*>
    }

    @Test
    fun deferredKinds() {
        var typeface: Typeface? = Typeface.DEFAULT
        // The variable starts non-null, so the null check proves the callback was actually called.
        DeferredAction(0, object : TypefaceCallback { override fun onTypefaceReady(typeface0: Typeface?) { typeface = typeface0 } }, null).run()
        assertNull(typeface)

        val inner = SettableFuture.create<ListenableWorker.Result>()
        inner.set(ListenableWorker.Result.success())
        val (met, metFuture) = worker(false)
        // With constraints met, the worker's future is expected to take on the inner future's
        // success result.
        DeferredAction(1, met, inner).run()
        assertEquals(ListenableWorker.Result.success(), metFuture.get())
        val (unmet, unmetFuture) = worker(true)
        // With constraints marked unmet, the same successful inner result is not passed on, and
        // the worker's future ends in retry.
        DeferredAction(1, unmet, inner).run()
        assertEquals(ListenableWorker.Result.retry(), unmetFuture.get())

        var scheduled = 0
        val executor = object : w_2.a_2() { override fun a() { scheduled++ } }
        // The executor counts calls to a(), and one call is expected before the runnable's
        // exception comes out of run().
        assertThrows(IllegalStateException::class.java) { DeferredAction(3, executor, Runnable { throw IllegalStateException() }).run() }
        assertEquals(1, scheduled)
        // With 0 the second argument must be a TypefaceCallback, so passing the executor makes
        // run() throw ClassCastException.
        assertThrows(ClassCastException::class.java) { DeferredAction(0, executor, null).run() }
    }

    /**
     * Replaces the platform back dispatcher with one that records each registered callback, so the
     * test can see whether and when registration happens.
     */
    class BackActivity : ComponentActivity() {
        val registered = mutableListOf<OnBackInvokedCallback>()
        override fun getOnBackInvokedDispatcher() = object : OnBackInvokedDispatcher {
            override fun registerOnBackInvokedCallback(priority: Int, callback: OnBackInvokedCallback) { registered += callback }
            override fun unregisterOnBackInvokedCallback(callback: OnBackInvokedCallback) {}
        }
    }

    @Test
    fun backInvokerReachesDispatcher() {
        val controller = Robolectric.buildActivity(BackActivity::class.java)
        val activity = controller.get()
        var backs = 0
        activity.onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) { override fun handleOnBackPressed() { backs++ } })
        // Runs before the activity is created, so nothing is expected to be registered yet.
        DeferredAction(2, activity, activity.onBackPressedDispatcher).run()
        assertTrue(activity.registered.isEmpty())
        // Only after create() is exactly one callback expected, and invoking it must reach the
        // OnBackPressedCallback once.
        controller.create()
        activity.registered.single().onBackInvoked()
        assertEquals(1, backs)
    }

    @Test
    fun delayedPostFallsBetweenFiveAndSixSeconds() {
        DeferredAction(21, null, app).run()
        // Time until the main looper's next scheduled task, measured from the current uptime.
        val delay = shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()
        // The delay may vary within one second but must stay below six seconds.
        assertTrue("delay $delay", delay in 5000..5999)
    }

    @Test
    fun constraintsMetStartsWorkOnce() {
        val timer = E_2(E_2.a_2(Handler(Looper.getMainLooper())))
        var cleaned = 0
        // Each handler overrides e() to count its calls, and the value the lambda returns is the
        // only difference between the accepted and refused cases.
        fun handler(accept: Boolean) = object : c_2("work-1", g_2(timer) { _, _ -> accept }, "token") {
            override fun e() { cleaned++ }
        }
        val accepted = handler(true)
        ActionRunnable(accepted, 0).run()
        assertEquals(1, accepted.i)
        assertSame(accepted, timer.c["work-1"])
        // One main-looper task is expected exactly 600000 ms ahead.
        val delay = shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()
        assertEquals(600000L, delay)
        val first = timer.b["work-1"]
        // A second run must keep the same entry under "work-1" in timer.b instead of replacing it,
        // so the work starts only once.
        ActionRunnable(accepted, 0).run()
        assertSame(first, timer.b["work-1"])

        val refused = handler(false)
        // The refused case is expected to call e() exactly once.
        ActionRunnable(refused, 0).run()
        assertEquals(1, cleaned)
    }
}
