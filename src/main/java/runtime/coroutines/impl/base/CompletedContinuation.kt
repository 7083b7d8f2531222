/*
 * A marker continuation: reading its context or resuming it throws IllegalStateException through
 * error(), so any use after completion fails at once.
 */
package runtime.coroutines.impl.base

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Marks a continuation whose intercepted one was released.
 */
internal object CompletedContinuation : Continuation<Any?> {
    override val context: CoroutineContext
        get() = error("This continuation is already complete")

    override fun resumeWith(result: Result<Any?>) {
        error("This continuation is already complete")
    }
}
