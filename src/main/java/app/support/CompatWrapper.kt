/*
 * Holds one delegate object chosen by the constructor, and each method casts that delegate to the
 * one type it needs, so only the methods that match the constructed delegate can run; the others
 * throw ClassCastException. The delegate can be a file of cached settings that is read back as
 * JSON, a WebView provider factory whose calls are forwarded and wrapped, a bottom bar whose
 * margins follow window insets, or a collection that gets synchronized updates. No call order is
 * needed beyond building the wrapper with the right delegate.
 */
package app.support

import C7.x_2
import S7.G_2
import a3.c_2
import android.content.res.Resources
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import java.io.File
import java.io.FileInputStream
import java.util.WeakHashMap
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONObject
import r1.t_2

class CompatWrapper : x_2, C7.d_2, D1.d_2, I0.x_2, OnApplyWindowInsetsListener, c_2 {
    /**
     * Set once per instance; its runtime type decides which of the methods below can be used.
     */
    val delegate: Any?

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    constructor(delegate: z3.d_2) {
        // The file need not exist yet; loadCachedSettings treats a missing file as no cached
        // settings.
        this.delegate = File(delegate.b, "com.crashlytics.settings.json")
    }

    constructor(kind: Int) {
        val delegate: Any
        // For example, kind 5 gives the set that removeRoute uses, 6 the map that putCardEntry
        // uses, 9 a Rect and 10 a WeakHashMap, while any other value such as 0 or 7 gives an
        // ArrayList.
        when (kind) {
            5 -> {
                delegate = LinkedHashSet<Any?>()
            }

            6 -> {
                delegate = LinkedHashMap<Any?, Any?>()
            }

            9 -> {
                delegate = Rect()
            }

            10 -> {
                delegate = WeakHashMap<Any?, Any?>()
            }

            else -> {
                delegate = ArrayList<Any?>()
            }
        }
        this.delegate = delegate
    }

    override fun a(): Array<out String?> {
        return (this.delegate as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    fun loadCachedSettings(): JSONObject? {
        // The isLoggable guard keeps debug and verbose messages out of the log unless that level
        // is enabled for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var fileInputStream: FileInputStream? = null
        try {
            val file: File = this.delegate as File
            // A missing file counts as a normal case: it returns null and is logged only at
            // verbose level.
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v(
                        "FirebaseCrashlytics",
                        "Settings file does not exist.",
                        null
                    )
                }
                return null
            }
            fileInputStream = FileInputStream(file)
            val json = u3.e_2.j(fileInputStream)
            // Unreadable or malformed content throws here, and the catch below logs it and returns
            // null.
            return JSONObject(json)
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            // Runs on every exit path, including the early return while fileInputStream is still
            // null.
            u3.e_2.a(
                fileInputStream,
                "Error while closing settings cache file."
            )
        }
    }

    override fun zza(): Any? {
        // The Elvis throws a NullPointerException with this message rather than passing a null
        // context on to k_2.
        val context = (this.delegate as com.google.android.play.core.appupdate.h_2).c.c
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return com.google.android.play.core.appupdate.k_2(context)
    }

    /**
     * Locks on this wrapper, not on the set, while putCardEntry locks the map itself.
     */
    @Synchronized
    fun removeRoute(route: G_2) {
        (this.delegate as LinkedHashSet<*>).remove(route)
    }

    override fun d(resource: t_2?, options: p1.h_2?): t_2? {
        // A null resource returns null without touching the delegate, and options is never read.
        if (resource == null) {
            return null
        }
        return y1.t_2(this.delegate as Resources, resource)
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return i8.a_2.a(
            StaticsBoundaryInterface::class.java,
            (this.delegate as WebViewProviderFactoryBoundaryInterface).getStatics()
        )
    }

    override suspend fun i(collector: C7.e_2) = (this.delegate as x_2).i(collector)

    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
        return i8.a_2.a(
            WebViewProviderBoundaryInterface::class.java,
            (this.delegate as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        )
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bar = this.delegate as BaseTransientBottomBar<*>
        // The bar keeps these insets and its margin update private.
        bar.setPrivateField("extraBottomMarginWindowInset", insets.systemWindowInsetBottom)
        bar.setPrivateField("extraLeftMarginWindowInset", insets.systemWindowInsetLeft)
        bar.setPrivateField("extraRightMarginWindowInset", insets.systemWindowInsetRight)
        // updateMargins runs after all three fields are written, so it sees the new values; a
        // renamed field or method makes the reflective lookup throw out of this listener.
        BaseTransientBottomBar::class.java.getDeclaredMethod("updateMargins").apply { isAccessible = true }.invoke(bar)
        return insets
    }

    private fun BaseTransientBottomBar<*>.setPrivateField(name: String, value: Int) {
        BaseTransientBottomBar::class.java.getDeclaredField(name).apply { isAccessible = true }.setInt(this, value)
    }

    fun putCardEntry(cardId: String, key: String?, value: String?) {
        // Locking the shared map stops two callers from each creating an inner map for the same
        // cardId.
        synchronized(this.delegate as LinkedHashMap<*, *>) {
            @Suppress("UNCHECKED_CAST")
            val map = this.delegate as MutableMap<Any?, Any?>
            var entries = map[cardId]
            // For example, putting ("c1","a","1") and then ("c1","b","2") creates c1's inner map
            // once and leaves it as {a=1, b=2}, while repeating a key overwrites its value.
            if (entries == null) {
                val newEntries = LinkedHashMap<Any?, Any?>()
                map[cardId] = newEntries
                entries = newEntries
            }
            @Suppress("UNCHECKED_CAST")
            (entries as MutableMap<Any?, Any?>)[key] = value
        }
    }
}
