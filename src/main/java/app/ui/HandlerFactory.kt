/*
 * Creates Handlers whose messages are asynchronous, so synchronization barriers in the looper do
 * not hold them back. It uses Handler.createAsync on API 28 and later. Otherwise it uses the
 * hidden constructor with its async flag, falling back to a plain Handler when that constructor is
 * missing.
 */
package app.ui

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object HandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        val mainDispatcher: HandlerBackedDispatcher? =
            runCatching { MainHandlerDispatcher(createHandler(Looper.getMainLooper())) }.getOrNull()
    }

    @JvmStatic
    fun createHandler(looper: Looper): Handler = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        else -> {
            val constructor = try {
                Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
            } catch (e: NoSuchMethodException) {
                // Hidden constructor absent, fall back to normal handlers.
                return Handler(looper)
            }
            constructor.newInstance(looper, null, true) as Handler
        }
    }
}
