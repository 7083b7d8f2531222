/*
 * A three-part version in which each part must be within 0..255; ordering and equality use one
 * packed integer.
 */
package runtime

class Version(val major: Int, val minor: Int, val patch: Int) : Comparable<Version> {
    /**
     * Major sits in bits 16 and up, minor in bits 8–15, patch in bits 0–7; 1.3.72 packs to 65536 +
     * 768 + 72 = 66376.
     */
    val packed = (major shl 16) + (minor shl 8) + patch

    init {
        if (major !in 0..255 || minor !in 0..255 || patch !in 0..255) {
            throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
        }
    }

    override fun compareTo(other: Version): Int {
        return packed - other.packed
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) return false

        return this.packed == other.packed
    }

    override fun hashCode(): Int {
        return packed
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    companion object {
        val CURRENT: Version = Version(1, 3, 72)
    }
}
