/*
 * Collects stateless helpers in one companion object: dict lookups and typed failures for
 * expression evaluation, runtime and app-op permission checks, OpenGL shader compilation,
 * coroutine completion handling, view reuse during rebinding, and small argument and resource
 * guards. getDictProperty and throwIncorrectType report through raiseError, which formats a call
 * signature and throws an evaluation failure. checkSelfPermission and checkCallingPermission
 * differ only in the pid, uid and package they pass to checkPermissionOp. The view helpers take
 * views from the reusable pool of a DivView with pop. The only shared mutable state is the
 * uiModeManager field.
 */
@file:OptIn(InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package div.util

import android.app.AppOpsManager
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.opengl.GLES20
import android.os.Binder
import android.os.Build
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.WithHint
import androidx.core.content.PermissionChecker
import com.google.android.play.core.appupdate.AppUpdateComponent
import com.google.android.play.core.appupdate.AppUpdateComponentHolder
import com.google.android.play.core.appupdate.AppUpdateManager
import compat.AppOpsCompat
import compat.AppOpsCompatApi29
import coroutine.CoroutineScopeImpl
import divview.ActionContext
import divview.DivView
import divview.DivViewFactory
import evaluable.EvaluableType
import evaluable.throwEvaluationFailure
import javax.inject.Provider
import items.DivItem
import lifecycle.Disposable
import model.Div
import parsing.ParsingException
import parsing.ParsingExceptionReason
import app.patch.ClientAdapter
import java.io.Closeable
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.math.BigDecimal
import java.util.Locale
import java.util.Objects
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobImpl
import kotlinx.coroutines.unboxState
import org.json.JSONArray
import org.json.JSONObject

/**
 * Instances hold no state, and both lifecycle callbacks do nothing, so all behaviour lives in the
 * companion.
 */
class DivUtils : Callback, Disposable {

    override fun onCleanup() {
    }

    override fun onReset() {
    }

    companion object {

        /**
         * A static, mutable slot that starts as null and is shared by every caller of the
         * companion.
         */
        @JvmField
        var uiModeManager: UiModeManager? = null

        fun stackTraceToString(e: Throwable): String {
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter)
            e.printStackTrace(printWriter)
            // Flushing before reading makes sure buffered output from printStackTrace has reached
            // the StringWriter.
            printWriter.flush()
            return stringWriter.toString()
        }

        // Runs the block without dispatching; returns COROUTINE_SUSPENDED while the scope is not complete.
        fun runCoroutine(
            scope: CoroutineScopeImpl,
            receiver: CoroutineScopeImpl,
            block: (CoroutineScopeImpl, CoroutineScopeImpl) -> Any?
        ): Any? {

            var result: Any? = try {
                block(receiver, scope)
            } catch (e: Throwable) {
                // A thrown block is turned into an exceptional completion state, so it passes
                // through makeCompletingOnce like a normal result.
                CompletedExceptionally(e, false)
            }
            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            result = scope.makeCompletingOnce(result)
            // The scope still has running children, so the caller is told to suspend until they
            // finish.
            if (result === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
            if (result is CompletedExceptionally) throw result.cause
            // unboxState strips any wrapper the job used for an incomplete state, so the caller
            // gets the plain value.
            return result.unboxState()
        }

        fun raiseError(name: String, message: String, args: List<Any?>): Nothing {
            // The first argument is printed as <dict> and the rest are wrapped in angle brackets.
            // For example, name "f" and args [dict, "a", "b"] give "f(<dict>, <a>, <b>)".
            val signature = args.subList(fromIndex = 1, toIndex = args.size)
                .joinToString(separator = ", ", prefix = "$name(<dict>, ", postfix = ")") { "<$it>" }
            throwEvaluationFailure(signature, message, null)
        }

        fun checkArgument(message: String, value: Boolean) {
            // The lambda means the message is only used when the check fails, and require then
            // throws IllegalArgumentException with it.
            require(value, lazyMessage = { message })
        }

        fun checkArgument(value: Boolean) {
            if (!value) {
                throw IllegalArgumentException()
            }
        }

        fun checkGlError(op: String) {
            val error = GLES20.glGetError()
            // glGetError returns a single pending error code, and any code other than GL_NO_ERROR
            // is raised along with the operation label.
            if (error != GLES20.GL_NO_ERROR) {
                throw RuntimeException("$op: glError $error")
            }
        }

        fun checkNotNull(value: Any?) {
            checkNotNull(value, "Argument must not be null")
        }

        fun checkNotNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        fun checkCallingPermission(context: Context, permission: String?): Int {
            var packageName: String? = null
            // The caller's package name is known only when the call comes from this same process.
            // Otherwise it stays null, and checkPermissionOp looks it up from the uid.
            if (Binder.getCallingPid() == Process.myPid()) {
                packageName = context.packageName
            }
            return checkPermissionOp(context, permission, Binder.getCallingPid(), Binder.getCallingUid(), packageName)
        }

        fun checkSelfPermission(context: Context, permission: String?): Int {
            return checkPermissionOp(context, permission, Process.myPid(), Process.myUid(), context.packageName)
        }

        fun checkPermissionOp(
            context: Context,
            permission: String?,
            pid: Int,
            uid: Int,
            packageName: String?,
        ): Int {
            var finalPackageName = packageName
            // A null permission fails with a NullPointerException here. A platform-level denial
            // returns at once, before any app-op check.
            if (context.checkPermission(permission!!, pid, uid) == PackageManager.PERMISSION_DENIED) {
                return PackageManager.PERMISSION_DENIED
            }
            // A permission with no matching app op is granted on the platform result alone.
            val appOpPermission = AppOpsCompat.permissionToOp(permission) ?: return PackageManager.PERMISSION_GRANTED
            if (finalPackageName == null) {
                val packageNames: Array<String>? = context.packageManager.getPackagesForUid(uid)
                if (packageNames == null || packageNames.isEmpty()) {
                    return PackageManager.PERMISSION_DENIED
                }
                // The first package registered for the uid is used. If the uid has no packages,
                // the permission is treated as denied.
                finalPackageName = packageNames[0]
            }
            val mode: Int = if (Process.myUid() == uid && Objects.equals(context.packageName, finalPackageName)) {
                // On API 29 and later, the op is checked for the calling uid and package first.
                // Only if that is allowed is it checked a second time for the given uid and the
                // context's op package name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val manager: AppOpsManager? = AppOpsCompatApi29.getSystemService(context)
                    var mode: Int = AppOpsCompatApi29.checkOpNoThrow(manager, appOpPermission, Binder.getCallingUid(), finalPackageName)
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        mode = AppOpsCompatApi29.checkOpNoThrow(manager, appOpPermission, uid, AppOpsCompatApi29.getOpPackageName(context))
                    }
                    mode
                } else {
                    val manager: AppOpsManager? = AppOpsCompat.getSystemService(context, AppOpsManager::class.java)
                    // Before API 29, and for any uid or package other than this app, the op is
                    // noted as a proxy op, and its mode decides the result.
                    AppOpsCompat.noteProxyOpNoThrow(manager, appOpPermission, finalPackageName)
                }
            } else {
                val manager: AppOpsManager? = AppOpsCompat.getSystemService(context, AppOpsManager::class.java)
                AppOpsCompat.noteProxyOpNoThrow(manager, appOpPermission, finalPackageName)
            }
            // Permission held, but denied by the app op
            return if (mode == AppOpsManager.MODE_ALLOWED) PackageManager.PERMISSION_GRANTED else PermissionChecker.PERMISSION_DENIED_APP_OP
        }

        /**
         * protected chooses where the dict sits: index 0 when true, index 1 when false. Each
         * middle element is a key into a nested dict, and the last is the key that is read. For
         * example, with protected true and [d, "a", "b"], the result is d.a.b. A missing or
         * non-dict step returns default, but a missing last key returns whatever opt gives.
         */
        fun getNestedValue(args: List<Any?>, default: Any?, protected: Boolean): Any? {
            var source = args[if (protected) 0 else 1] as? JSONObject ?: return default
            for (i in (if (protected) 1 else 2) until args.size - 1) {
                source = (source.optJSONObject(args[i] as String)) ?: return default
            }
            return source.opt(args.last() as String)
        }

        fun throwIncorrectType(name: String, args: List<Any?>, expectedType: EvaluableType, value: Any?): Nothing {
            // Int, Double and BigDecimal all count as Number, so the message uses the expression
            // type names rather than the JVM class names for numbers, dicts and arrays.
            val actualType = when (value) {
                is Int, is Double, is BigDecimal -> "Number"
                is JSONObject -> "Dict"
                is JSONArray -> "Array"
                else -> value!!.javaClass.simpleName
            }
            raiseError(
                name,
                """Incorrect value type: expected ${expectedType.typeName}, got $actualType.""",
                args
            )
        }

        /**
         * Only these three parsing reasons count as an error state, and every other reason returns
         * false.
         */
        fun isErrorState(e: ParsingException): Boolean {
            val reason = e.reason
            return reason == ParsingExceptionReason.MISSING_VARIABLE ||
                reason == ParsingExceptionReason.INVALID_VALUE ||
                reason == ParsingExceptionReason.TYPE_MISMATCH
        }

        fun getDictProperty(name: String, args: List<Any?>): Any {
            // The first argument must be a dict. Every element between the first and the last is a
            // key leading to a nested dict.
            var currentDict = args.first() as JSONObject?
            for (index in 1 until args.size - 1) {
                val key = args[index] as String
                // A missing key or a value that is not a dict fails at this step.
                val next: Result<Unit> = runCatching {
                    currentDict = currentDict!!.opt(key) as JSONObject
                }
                if (next.isFailure) {
                    raiseError(
                        name,
                        """Missing property "$key" in the dict.""",
                        args
                    )
                }
            }

            val key = args.last() as String
            val result: Result<Any> = runCatching {
                // A missing last key fails here.
                return@runCatching currentDict!![key]
            }
            if (result.isFailure) {
                raiseError(
                    name,
                    """Missing property "$key" in the dict.""",
                    args
                )
            }

            // By this point a failure has already been raised, so getOrThrow returns the found
            // value.
            return result.getOrThrow()
        }

        fun applyHintText(inputConnection: InputConnection?, outAttrs: EditorInfo, view: View) {
            // An existing hint is never overwritten, and nothing happens when no input connection
            // was created.
            if (inputConnection != null && outAttrs.hintText == null) {
                var parent = view.parent
                // Walks up through the view ancestors and takes the hint from the nearest one that
                // implements WithHint. It stops at the first non-View parent.
                while (parent is View) {
                    if (parent is WithHint) {
                        outAttrs.hintText = parent.hint
                        return
                    }
                    parent = parent.parent
                }
            }
        }

        fun compileShader(shaderType: Int, source: String): Int {
            val shader = GLES20.glCreateShader(shaderType)
            // A zero handle means the shader could not be created. It is returned as 0 without
            // compiling.
            if (shader != 0) {
                GLES20.glShaderSource(shader, source)
                GLES20.glCompileShader(shader)
                val compiled = IntArray(1)
                GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
                if (compiled[0] == 0) {
                    val info = GLES20.glGetShaderInfoLog(shader)
                    // The failed shader is deleted before throwing, so its handle is not left
                    // behind. The info log is read first because deleting would make it
                    // unavailable.
                    GLES20.glDeleteShader(shader)
                    throw RuntimeException("Could not compile shader $shaderType:$info")
                }
            }
            return shader
        }

        fun addSuppressedSafe(throwable: Throwable, exception: Throwable) {
            // Throwable.addSuppressed throws IllegalArgumentException when asked to suppress
            // itself, so that case is skipped.
            if (throwable === exception) return
            throwable.addSuppressed(exception)
        }

        /**
         * Turns a coroutine completion state into a Result, mapping an exceptional state to a
         * failure that holds its cause.
         */
        fun unwrapFailure(result: Any?): Result<Any?> =
            if (result is CompletedExceptionally) Result.failure(result.cause)
            else Result.success(result)

        fun requireFrame(frame: Continuation<*>): Unit = Unit

        fun getAppUpdateManager(context: Context): AppUpdateManager {
            var component: AppUpdateComponent
            // Holding the lock on the holder class means concurrent first calls create only one
            // shared component.
            synchronized(AppUpdateComponentHolder::class.java) {
                if (AppUpdateComponentHolder.component == null) {
                    val client = ClientAdapter(
                        context.applicationContext ?: context
                    )
                    AppUpdateComponentHolder.component = AppUpdateComponent(client)
                }
                component = AppUpdateComponentHolder.component!!
            }
            // The provider is called outside the lock, and every call goes through the same cached
            // component.
            return component.managerProvider.get()
        }

        /**
         * The manufacturer is lowercased with a fixed locale, so the match does not depend on the
         * device language. Exactly two names match.
         */
        fun isProblematicManufacturer() = Build.MANUFACTURER.lowercase(
            Locale.ENGLISH
        ).run { this == "lge" || this == "samsung" }

        fun ensureActive(context: CoroutineContext) {
            // A context without a Job never throws. Only a Job that is present and no longer
            // active leads to its cancellation exception.
            if (context[Job]?.isActive == false) {
                throw context[Job]!!.getCancellationException()
            }
        }

        fun restoreReusableViews(
            viewGroup: ViewGroup,
            divView: DivView,
            children: List<DivItem>,
            divViewCreator: Provider<DivViewFactory?>
        ) {
            // Without a reusable list, the group is left untouched, including its current
            // children.
            val reusableViews = divView.currentRebindReusableList ?: return
            viewGroup.removeAllViews()
            for (item in children) {
                // Children are rebuilt in the order of the list. A pooled view for the same div is
                // reused when pop finds one, and a new view is created through the factory
                // provider otherwise.
                var view: View? = reusableViews.pop(item.div)
                if (view == null) view = divViewCreator.get()!!.create(item.div, item.resolver)
                viewGroup.addView(view)
            }
        }

        /**
         * Returns true only when a pooled view for div was found and added. false means the caller
         * must create the view itself.
         */
        fun addReusableView(viewGroup: ViewGroup, divView: DivView, div: Div): Boolean {
            val reusableViews = divView.currentRebindReusableList
            if (reusableViews != null) {
                val view = reusableViews.pop(div)
                if (view != null) {
                    viewGroup.addView(view)
                    return true
                }
            }
            return false
        }

        fun createActionContext(divView: DivView, actionLogId: String): ActionContext =
            ActionContext(divView.dataTag.id, divView.logId, actionLogId)

        /**
         * Creates a Job with no parent, so it is not cancelled by any outer job.
         */
        fun createDefault(): JobImpl = JobImpl(null)

        /**
         * Only IOException is swallowed, and any other exception from close still propagates.
         */
        fun closeQuietly(closeable: Closeable) {
            try {
                closeable.close()
            } catch (ignore: IOException) {
            }
        }
    }
}
