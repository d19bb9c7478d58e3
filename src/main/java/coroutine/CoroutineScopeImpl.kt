package coroutine

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

/** A scope that is itself the job its block completes (the served library's job machinery). */
@OptIn(InternalCoroutinesApi::class)
open class CoroutineScopeImpl(context: CoroutineContext) : AbstractCoroutine<Any?>(context, true, true)
