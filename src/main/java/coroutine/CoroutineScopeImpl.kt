@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")

package coroutine

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.JobSupport
import kotlin.coroutines.CoroutineContext

/** A scope that is itself the job its block completes (the served library's job machinery). */
@OptIn(InternalCoroutinesApi::class)
open class CoroutineScopeImpl(context: CoroutineContext) : AbstractCoroutine<Any?>(context, true, true) {
    /** The library's own completion step: the final state, or COMPLETING_WAITING_CHILDREN. */
    fun makeCompletingOnce(proposedUpdate: Any?): Any? = (this as JobSupport).makeCompletingOnce(proposedUpdate)
}
