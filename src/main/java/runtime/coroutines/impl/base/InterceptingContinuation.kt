/*
 * A continuation base that lazily wraps itself with the context's ContinuationInterceptor.
 * intercepted() asks the interceptor once, or uses this object when there is none, and caches the
 * result. releaseIntercepted hands a real wrapper back to the interceptor, then caches
 * CompletedContinuation in its place.
 */
package runtime.coroutines.impl.base

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

abstract class InterceptingContinuation(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : runtime.coroutines.impl.base.BaseContinuation(completion) {

    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    override val context: CoroutineContext
        get()= _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[runtime.coroutines.ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it}

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            context.get(runtime.coroutines.ContinuationInterceptor)!!
                .releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = runtime.coroutines.impl.base.CompletedContinuation
    }

}
