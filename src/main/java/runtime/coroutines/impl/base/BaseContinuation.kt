package runtime.coroutines.impl.base

import kotlin.coroutines.Continuation

/**
 * Base of continuations that know the one they complete into.
 */
abstract class BaseContinuation(val completion: Continuation<Any?>?) : Continuation<Any?> {

    /**
     * Does nothing unless overridden, so subclasses need not override it.
     */
    protected open fun releaseIntercepted() {}
}
