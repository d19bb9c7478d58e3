/*
 * Dispatches every coroutine block by posting it to the handler, so it runs on that handler's
 * looper thread.
 */
package app.ui

import android.os.Handler
import kotlin.coroutines.CoroutineContext

/** Posts every block to handler. */
class MainHandlerDispatcher(val handler: Handler) : HandlerBackedDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
