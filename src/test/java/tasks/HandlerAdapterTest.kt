/*
 * Tests DeferredActionHandler in three roles, each chosen by which constructor builds it. In one
 * it waits on a ReportQueue flush before completing a TaskCompletionSource, in another it moves
 * two views clear of the system-bar insets, and in the third it stores a messaging token and
 * announces it only when the token changes. ClientAdapter is tested the same way: it resumes a
 * continuation from call responses and failures, builds objects from ValueEntry lists, passes tags
 * to a logger and adds a padding warning to a collector.
 */
package tasks

import a1.j_2
import a1.k_2
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.test.core.app.ApplicationProvider
import app.core.DeferredActionHandler
import app.core.ReportQueue
import app.patch.ClientAdapter
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.a_2
import com.telriro.premiumhelper.ui.startlikepro.StartLikeProActivity
import crash.SessionReport
import divview.DataTag
import divview.DivView
import entries.ValueEntry
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import q8.b_2
import q8.u_2

@RunWith(RobolectricTestRunner::class)
class HandlerAdapterTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Runs awaitTokenResult once with the given flush action and error, then returns the task
     * source and the elapsed time, converted from nanoseconds to milliseconds by dividing by
     * 1,000,000.
     */
    private fun await(flush: () -> Unit, error: Exception?): Pair<TaskCompletionSource<SessionReport>, Long> {
        val tcs = TaskCompletionSource<SessionReport>()
        val start = System.nanoTime()
        DeferredActionHandler(ReportQueue(flush), tcs, SessionReport("r", "s")).awaitTokenResult(error)
        return tcs to (System.nanoTime() - start) / 1_000_000
    }

    @Test
    fun reportLatchIsBoundedByTwoSeconds() {
        val (fast, fastMs) = await({}, null)
        assertEquals("s", fast.task.result.sessionId)
        // When the flush does nothing, the wait is expected to end well under 1.5 s.
        assertTrue(fastMs < 1500)
        val (slow, slowMs) = await({ Thread.sleep(4000) }, null)
        // The flush sleeps for 4 s, yet the wait must end between 1.9 and 3.5 s and still complete
        // with the session id, so the wait is bounded at about two seconds.
        assertTrue("waited $slowMs", slowMs in 1900..3500)
        assertEquals("s", slow.task.result.sessionId)
        // When an error is passed in, the task is expected to fail with that error's message
        // instead of yielding a report.
        val (failed, _) = await({ fail() }, IllegalStateException("no"))
        assertEquals("no", failed.task.exception!!.message)
    }

    @Test
    fun insetsClearTheBars() {
        val activity = Robolectric.buildActivity(StartLikeProActivity::class.java).get()
        val close = View(app).apply { layoutParams = ViewGroup.MarginLayoutParams(10, 10) }
        val bottom = View(app).apply { layoutParams = FrameLayout.LayoutParams(10, 10) }
        // Sets system bars of 24 px at the top and 48 px at the bottom.
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build()
        val result = DeferredActionHandler(close, bottom, activity).onApplyWindowInsets(close, insets)
        // The insets are expected to be consumed rather than passed on to child views.
        assertSame(WindowInsetsCompat.CONSUMED, result)
        // The top margin of the close view is expected to be the 24 px status inset plus the pixel
        // size of that dimension resource.
        assertEquals(24 + activity.resources.getDimensionPixelSize(2131166017), (close.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
        // The bottom view takes only the bottom inset, as a margin of exactly 48.
        assertEquals(48, (bottom.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
    }

    @Test
    fun tokenIsStoredAndAnnouncedOnlyWhenChanged() {
        // Sets the instance's d field to the application context before the handler uses it.
        val messaging = FirebaseMessaging.getInstance().apply { d = app }
        val started = shadowOf(app)
        // With a null third argument, then("t1") returns the token, stores it under the scope key
        // and starts a NEW_TOKEN service that carries it.
        assertEquals("t1", DeferredActionHandler(messaging, "scope", null).then("t1").result)
        assertTrue(FirebaseMessaging.d(app).a.getString("|T|scope|*", null)!!.contains("t1"))
        val intent = started.nextStartedService
        assertEquals("com.google.firebase.messaging.NEW_TOKEN", intent.action)
        assertEquals("t1", intent.getStringExtra("token"))
        // When the new token equals the stored one, no service start is expected.
        DeferredActionHandler(messaging, "scope", a_2.a_3("t1")).then("t1")
        assertNull(started.nextStartedService)
        // A different token causes exactly one more announcement, which carries the new value.
        DeferredActionHandler(messaging, "scope", a_2.a_3("t1")).then("t2")
        assertEquals("t2", started.nextStartedService.getStringExtra("token"))
    }

    @Test
    fun clientAdapterResumesContinuation() {
        val results = mutableListOf<Any?>()
        // Every value passed to the resume callback is collected in order, whether it is a plain
        // body or a failed Result.
        val adapter = ClientAdapter(z7.g_2 { results += it })
        val method = String::class.java.getMethod("trim")
        // The method given here appears in the null-body message checked below.
        val call = object : b_2 { override fun A() = b_2.a_2(mapOf(q8.k_2::class.java to q8.k_2(method))) }
        adapter.k(call, u_2({ true }, "body"))
        adapter.k(call, u_2({ true }, null))
        val notOk = u_2({ false }, "ignored")
        // The check on this response returns false, and the same response object is expected
        // inside the failure's exception as field a.
        adapter.k(call, notOk)
        adapter.j(call, IllegalStateException("io"))
        assertEquals("body", results[0])
        val nullBody = (results[1] as Result<*>).exceptionOrNull()!!
        // A successful response with a null body fails with a message naming the declaring class
        // and method.
        assertEquals("Response from java.lang.String.trim was null but response body type was declared as non-null", nullBody.message)
        assertSame(notOk, ((results[2] as Result<*>).exceptionOrNull() as q8.i_2).a)
        assertEquals("io", (results[3] as Result<*>).exceptionOrNull()!!.message)
    }

    @Test
    fun clientAdapterListsAndLogs() {
        val fixed = ValueEntry(1, 1)
        val moving = ValueEntry(1, 2)
        // A single entry whose two values are equal yields a k_2, and a list that starts with an
        // entry whose values differ yields a j_2. An empty list fails when its first index is
        // read.
        assertTrue(ClientAdapter(listOf(fixed)).a() is k_2)
        assertTrue(ClientAdapter(listOf(moving, fixed)).a() is j_2)
        assertThrows(IndexOutOfBoundsException::class.java) { ClientAdapter(emptyList<ValueEntry>()).a() }
        // d() is true for one entry and false for two entries, even when they are identical.
        assertTrue(ClientAdapter(listOf(fixed)).d())
        assertFalse(ClientAdapter(listOf(fixed, fixed)).d())
        assertEquals(listOf(moving), ClientAdapter(listOf(moving)).c())

        val logged = mutableListOf<Pair<DataTag, String>>()
        ClientAdapter(object : G6.a_2 { override fun b(dataTag: DataTag, tag: String) { logged += dataTag to tag } })
            .logTag(e5.i_2(DivView(DataTag("card"), "log")), "shown")
        assertEquals(listOf(DataTag("card") to "shown"), logged)

        var told = 0
        val collector = object : n5.c_2() { override fun b() { told++ } }
        ClientAdapter(collector).warnEmptyPadding(x5.a_2("padStart(a, 3, '')"))
        // The warning quotes the whole expression, and the collector's b() is called once.
        assertEquals("Warning occurred while evaluating 'padStart(a, 3, '')': String for padding is empty.", collector.d.single().message)
        assertEquals(1, told)
    }
}
