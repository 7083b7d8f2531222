package runtime.coroutines

/**
 * A point to resume at, with the context it runs in.
 */
interface Continuation<in T> {
    val context: CoroutineContext
}
