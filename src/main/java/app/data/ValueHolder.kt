/*
 * Holds one value whose role depends on type. It can be a provider that returns the value
 * directly, lazily, or as a Context's package name. It can also be a concurrent tag-to-placer
 * registry for creating views, or a coroutine continuation resumed by a Retrofit callback.
 */
package app.data

import android.content.Context
import android.view.View
import connections.IdleConnectionPool
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tasks.TaskQueueRunner
import viewpool.SpinnerPlacer
import viewpool.ViewRegistry
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Provider

class ValueHolder : Provider<Any?>, ViewRegistry, Callback<Any?> {
    val type: Int
    var value: Any? = null

    constructor(type: Int) {
        this.type = type
        // Types 2 and 3 create their own value; other types leave it null here.
        when (type) {
            2 -> value = ConcurrentHashMap<Any, Any>()
            3 -> {
                value = IdleConnectionPool(TaskQueueRunner.DEFAULT, TimeUnit.MINUTES)
            }
        }
    }

    constructor(init: () -> Any?) {
        this.type = 4
        // lazy uses the synchronized mode by default, so a successful init runs only once, even
        // across threads.
        value = lazy(init)
    }

    constructor(value: Any?, type: Int) {
        this.type = type
        this.value = value
    }

    override fun get(): Any? {
        return when (type) {
            0 -> {
                val context = (value as Provider<*>).get() as Context
                val packageName = context.packageName
                packageName ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
            4 -> (value as Lazy<*>).value
            else -> value
        }
    }

    // ViewRegistry

    override fun register(tag: String, spinnerPlacer: SpinnerPlacer, index: Int) {
        (value as ConcurrentHashMap<String, SpinnerPlacer>).put(tag, spinnerPlacer)
    }

    /**
     * An unknown tag throws NoSuchElementException, and each call builds a new view from the
     * placer.
     */
    override fun obtain(tag: String): View =
        ((value as ConcurrentHashMap<String, SpinnerPlacer>)[tag] ?: throw NoSuchElementException()).createView()

    override fun changeCapacity(index: Int, focus: String) {}

    // Callback

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        (value as CancellableContinuation<Response<Any?>>).resumeWith(Result.failure(t))
    }

    /**
     * Retrofit calls this for any HTTP response, error statuses included, so only transport
     * failures resume with an exception.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        (value as CancellableContinuation<Response<Any?>>).resumeWith(Result.success(response))
    }
}
