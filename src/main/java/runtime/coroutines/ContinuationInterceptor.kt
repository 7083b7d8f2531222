/*
 * A coroutine context element, found under its companion Key, that may wrap a continuation; by
 * default, releasing a wrapped continuation does nothing.
 */
package runtime.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

interface ContinuationInterceptor : CoroutineContext.Element {

    companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    fun releaseInterceptedContinuation(continuation: Continuation<*>) {}

}
