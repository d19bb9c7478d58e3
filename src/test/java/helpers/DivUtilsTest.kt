/*
 * Exercises DivUtils one area per test: dict lookups and evaluation error messages, permission
 * checks that combine runtime grants with app ops, hint and reusable-view handling, coroutine and
 * closing helpers, and GL shader, update manager and manufacturer checks. The file-level
 * suppression lets the tests reach internal members such as CompletedExceptionally. failure()
 * turns an EvaluableException into its message so expected texts compare directly, and it returns
 * null when nothing throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package helpers

import android.Manifest
import android.app.*
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.opengl.GLES20
import android.os.Process
import android.view.View
import android.view.inputmethod.*
import android.widget.*
import androidx.appcompat.widget.WithHint
import androidx.test.core.app.ApplicationProvider
import coroutine.CoroutineScopeImpl
import div.util.DivUtils
import divview.*
import evaluable.*
import items.DivItem
import kotlinx.coroutines.*
import model.Div
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import parsing.*
import java.io.*
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

@RunWith(RobolectricTestRunner::class)
class DivUtilsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun failure(block: () -> Unit) = try { block(); null } catch (e: EvaluableException) { e.message }

    @Test
    fun dictValuesAndEvaluationErrors() {
        val dict = JSONObject("""{"a":{"b":1},"n":2}""")
        // Each string after the dict names one nested key, so "a" then "b" reaches 1.
        assertEquals(1, DivUtils.getDictProperty("f", listOf(dict, "a", "b")))
        // A missing key at any depth is reported with the full argument list and the first key not
        // found.
        assertEquals("Failed to evaluate [f(<dict>, <a>, <x>)]. Missing property \"x\" in the dict.",
            failure { DivUtils.getDictProperty("f", listOf(dict, "a", "x")) })
        assertEquals("Failed to evaluate [f(<dict>, <z>, <b>)]. Missing property \"z\" in the dict.",
            failure { DivUtils.getDictProperty("f", listOf(dict, "z", "b")) })
        // With false the first element is skipped, as the call with a leading "x" shows; a step
        // that lands on a non-dict value like 2 returns the default "d", but a missing key returns
        // null.
        assertEquals(1, DivUtils.getNestedValue(listOf(dict, "a", "b"), "d", true))
        assertEquals(1, DivUtils.getNestedValue(listOf("x", dict, "a", "b"), "d", false))
        assertEquals("d", DivUtils.getNestedValue(listOf(dict, "n", "b"), "d", true))
        assertNull(DivUtils.getNestedValue(listOf(dict, "a", "q"), "d", true))
        assertEquals("Failed to evaluate [g(<dict>, <a>)]. Incorrect value type: expected Integer, got Dict.",
            failure { DivUtils.throwIncorrectType("g", listOf(dict, "a"), EvaluableType.INTEGER, dict) })
        // Of the two reasons checked, only MISSING_VARIABLE counts as an error state.
        assertTrue(DivUtils.isErrorState(ParsingException(ParsingExceptionReason.MISSING_VARIABLE, "m")))
        assertFalse(DivUtils.isErrorState(ParsingException(ParsingExceptionReason.MISSING_VALUE, "m")))
    }

    @Test
    fun permissionIsRuntimeGrantThenAppOp() {
        val (camera, location) = Manifest.permission.CAMERA to Manifest.permission.ACCESS_FINE_LOCATION
        // Camera starts denied; after the grant, both the self and calling checks report granted.
        assertEquals(PERMISSION_DENIED, DivUtils.checkSelfPermission(app, camera))
        shadowOf(app).grantPermissions(camera, location)
        assertEquals(PERMISSION_GRANTED, DivUtils.checkSelfPermission(app, camera))
        assertEquals(PERMISSION_GRANTED, DivUtils.checkCallingPermission(app, camera))
        assertEquals(PERMISSION_GRANTED, DivUtils.checkSelfPermission(app, location))
        // Setting the fine-location app op to ignored turns a granted runtime permission into -2,
        // distinct from both granted and denied.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_FINE_LOCATION, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        assertEquals(-2, DivUtils.checkSelfPermission(app, location))
    }

    /**
     * Supplies a hint through WithHint, which applyHintText finds on an ancestor of the edit text.
     */
    class HintFrame(c: android.content.Context) : FrameLayout(c), WithHint { override fun getHint() = "Name" }

    @Test
    fun hintReusableViewsAndActionContext() {
        val edit = EditText(app)
        // The hint holder is the edit text's grandparent, so the lookup has to walk more than one
        // level up.
        FrameLayout(app).also { HintFrame(app).addView(it) }.addView(edit)
        val info = EditorInfo()
        DivUtils.applyHintText(BaseInputConnection(edit, false), info, edit)
        assertEquals("Name", info.hintText)
        // A hint already set on the EditorInfo is left alone.
        info.hintText = "own"
        DivUtils.applyHintText(BaseInputConnection(edit, false), info, edit)
        assertEquals("own", info.hintText)

        val (kept, reused, made) = listOf(View(app), View(app), View(app))
        val (a, b) = listOf(Div(), Div())
        val divView = DivView(DataTag("tag"), "card")
        val group = FrameLayout(app).apply { addView(kept) }
        val factory = DivViewFactory { _, _ -> made }
        // Without a rebind list, the existing child stays in place.
        DivUtils.restoreReusableViews(group, divView, listOf(DivItem(a) { null }), { factory })
        assertSame(kept, group.getChildAt(0))
        // With a rebind list, an item whose Div is listed takes the stored view and an unlisted
        // one gets a view from the factory, in item order.
        divView.currentRebindReusableList = ReusableViewList(listOf(b to reused))
        DivUtils.restoreReusableViews(group, divView, listOf(DivItem(a) { null }, DivItem(b) { null }), { factory })
        assertEquals(listOf(made, reused), (0 until group.childCount).map { group.getChildAt(it) })
        divView.currentRebindReusableList = ReusableViewList(listOf(a to kept))
        val other = FrameLayout(app)
        // A view is added only when its Div is in the current rebind list, and the result says
        // whether it was.
        assertFalse(DivUtils.addReusableView(other, divView, b))
        assertTrue(DivUtils.addReusableView(other, divView, a))
        assertSame(kept, other.getChildAt(0))
        assertEquals(ActionContext("tag", "card", "tap"), DivUtils.createActionContext(divView, "tap"))
    }

    @Test
    fun coroutineHelpers() {
        val scope = CoroutineScopeImpl(EmptyCoroutineContext)
        // A block that returns directly yields its value, while one that leaves a child job
        // running yields COROUTINE_SUSPENDED.
        assertEquals(42, DivUtils.runCoroutine(scope, scope) { _, _ -> 42 })
        val waiting = CoroutineScopeImpl(EmptyCoroutineContext)
        assertSame(COROUTINE_SUSPENDED, DivUtils.runCoroutine(waiting, waiting) { s, _ -> s.launch { delay(60_000) } })
        // Cancelling the scope keeps the 60 s delay from outliving the test.
        waiting.cancel()
        val cause = IllegalStateException("x")
        // A thrown exception comes back out as the same instance.
        try { CoroutineScopeImpl(EmptyCoroutineContext).let { DivUtils.runCoroutine(it, it) { _, _ -> throw cause } }; fail() } catch (e: IllegalStateException) { assertSame(cause, e) }
        // CompletedExceptionally unwraps to a failure holding the same cause, while a plain value
        // becomes a success.
        assertSame(cause, DivUtils.unwrapFailure(CompletedExceptionally(cause)).exceptionOrNull())
        assertEquals(Result.success(3), DivUtils.unwrapFailure(3))

        // An empty context has no job and passes; a cancelled job throws CancellationException.
        DivUtils.ensureActive(EmptyCoroutineContext)
        val job = Job().apply { cancel() }
        try { DivUtils.ensureActive(job); fail() } catch (e: CancellationException) { }

        // An IOException from close is swallowed, but other exceptions propagate.
        DivUtils.closeQuietly(Closeable { throw IOException() })
        try { DivUtils.closeQuietly(Closeable { throw IllegalStateException() }); fail() } catch (e: IllegalStateException) { }
        // Adding an exception to itself is skipped, so only the IOException is recorded as
        // suppressed.
        DivUtils.addSuppressedSafe(cause, cause)
        DivUtils.addSuppressedSafe(cause, IOException())
        assertEquals(1, cause.suppressed.size)
    }

    @Test
    fun shaderUpdateManagerAndManufacturer() {
        // A positive handle means the shader was created, and checkGlError must then not throw.
        assertTrue(DivUtils.compileShader(GLES20.GL_VERTEX_SHADER, "void main() {}") > 0)
        DivUtils.checkGlError("compile")
        // Two calls return the same update manager instance.
        assertSame(DivUtils.getAppUpdateManager(app), DivUtils.getAppUpdateManager(app))
        // Samsung counts as a problematic manufacturer and Google does not.
        ShadowBuild.setManufacturer("Samsung")
        assertTrue(DivUtils.isProblematicManufacturer())
        ShadowBuild.setManufacturer("Google")
        assertFalse(DivUtils.isProblematicManufacturer())
    }
}
