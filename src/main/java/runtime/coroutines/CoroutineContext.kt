package runtime.coroutines

/**
 * An indexed set of elements, each found by its key.
 */
interface CoroutineContext {

    operator fun <E : Element> get(key: Key<E>): E?

    interface Key<E : Element>

    interface Element : CoroutineContext {
        val key: Key<*>

        @Suppress("UNCHECKED_CAST")
        override operator fun <E : Element> get(key: Key<E>): E? =
            if (this.key == key) this as E else null
    }
}
