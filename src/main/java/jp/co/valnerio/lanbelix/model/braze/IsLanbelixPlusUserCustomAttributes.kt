/*
 * Turns a SubscriptionType into a yes/no Lanbelix Plus flag and writes it as a custom attribute on
 * the current Braze user.
 */
package jp.co.valnerio.lanbelix.model.braze

import com.braze.Braze
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType

private const val LANBELIX_IS_LANBELIX_PLUS_USER_KEY = "lanbelix_is_lanbelix_plus_user"

data class IsLanbelixPlusUserCustomAttributes(
    val braze: Braze,
    val type: SubscriptionType
) {

    /**
     * SUBSCRIPTION and AUTO_TRIAL count as Plus, and every other type falls to false.
     */
    val isLanbelixPlusUser = when(type) {
        SubscriptionType.SUBSCRIPTION,
        SubscriptionType.AUTO_TRIAL -> true
        else -> false
    }

    fun setCustomAttribute() =
        if (braze.currentUser == null) {
            // With no current user, nothing is written.
            false
        } else {
            braze.currentUser!!.setCustomAttribute(LANBELIX_IS_LANBELIX_PLUS_USER_KEY, isLanbelixPlusUser)
        }
}
