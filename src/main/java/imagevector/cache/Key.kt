/*
 * Lookup key pairing a resource id with a Theme, so one id under two different themes yields two
 * distinct keys.
 */
package imagevector.cache

import android.content.res.Resources

class Key(
    val id: Int,
    val theme: Resources.Theme
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Key) return false
        if (theme != other.theme) return false
        return id == other.id
    }

    /**
     * With theme hash h and id 5, the hash is h*31+5.
     */
    override fun hashCode(): Int = theme.hashCode() * 31 + id.hashCode()

    override fun toString(): String = "Key(theme=$theme, id=$id)"
}
