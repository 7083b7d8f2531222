/*
 * Holds one shared, initially null set of three nullable reflective Method handles, plus an
 * all-null EMPTY set.
 */
package runtime.coroutines.impl.base

object MethodCache {
    @JvmStatic
    var cache: Methods? = null

    val EMPTY = Methods(null, null, null)

    class Methods(
        val getModule: java.lang.reflect.Method?,
        val getClassLoader: java.lang.reflect.Method?,
        val getDescriptor: java.lang.reflect.Method?
    )
}
