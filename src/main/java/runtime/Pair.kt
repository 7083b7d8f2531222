/*
 * Serializable two-value holder printed as (first, second); equality compares both values with ==,
 * whatever the type arguments.
 */
package runtime

import java.io.Serializable

data class Pair<out A, out B>(
        val first: A,
        val second: B
) : Serializable{

    override fun toString(): String = "($first, $second)"

    override fun equals(other: Any?): Boolean {
        return this === other || other is Pair<*, *> && this.first == other.first && this.second == other.second
    }

}
