/*
 * Writes the flag it is given to the current Braze user under a fixed key. When no user is
 * current, it writes nothing and returns false.
 */
package jp.co.valnerio.lanbelix.model.braze

import com.braze.Braze

private const val LANBELIX_IS_UNLIMITED_USER_KEY = "lanbelix_is_unlimited_user"

data class IsUnlimitedUserCustomAttributes(
    val braze: Braze,
    val isUnlimitedUser: Boolean,
) {

    fun setCustomAttribute() =
        if (braze.currentUser == null) {
            false
        } else {
            braze.currentUser!!.setCustomAttribute(LANBELIX_IS_UNLIMITED_USER_KEY, isUnlimitedUser)
        }
}
