package runtime.coroutines

interface ContinuationInterceptor : CoroutineContext.Element {

    /**
     * The companion is the key for looking up an interceptor in a context.
     */
    companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    fun releaseInterceptedContinuation(continuation: Continuation<*>) {}

}
