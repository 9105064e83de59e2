/*
 * Records the user's channel, business or consumer, as a Braze custom attribute on the current
 * user. The Boolean constructor picks the value, while the primary constructor lets callers set
 * both key and value.
 */
package jp.co.valnerio.lanbelix.model.braze

import com.braze.Braze

private const val LANBELIX_USER_CHANNEL_KEY = "lanbelix_channel"
private const val CONSUMER = "consumer"
private const val BUSINESS = "business"

data class UserChannelCustomAttributes(
    val braze: Braze,
    val userChannelKey: String = LANBELIX_USER_CHANNEL_KEY,
    var userChannelValue: String = CONSUMER,
) {
    /**
     * Business when logged in to B, otherwise consumer; the key is always lanbelix_channel.
     */
    constructor(braze: Braze, isLoggedInToB: Boolean) : this(
        braze,
        LANBELIX_USER_CHANNEL_KEY,
    ) {
        // The delegated call first sets the consumer default, and this block then overwrites it,
        // which needs userChannelValue to be a var.
        userChannelValue = if (isLoggedInToB) {
            BUSINESS
        } else {
            CONSUMER
        }
    }

    fun setCustomAttribute() =
        if (braze.currentUser == null) {
            false
        } else {
            braze.currentUser!!.setCustomAttribute(userChannelKey, userChannelValue)
        }
}
