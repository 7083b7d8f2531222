package runtime.coroutines.impl.base

import runtime.coroutines.Continuation
import runtime.coroutines.CoroutineContext

/**
 * Marks a continuation whose intercepted one was released.
 */
internal object CompletedContinuation : Continuation<Any?> {
    override val context: CoroutineContext
        get() = error("This continuation is already complete")
}
