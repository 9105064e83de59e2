/*
 * Maps each subscription state to a raw string and back.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

import java.io.Serializable

enum class SubscriptionType(val rawValue: String) : Serializable {
    FREE ("free"),
    SUBSCRIPTION("subscription"),
    TRIAL("trial"),
    AUTO_TRIAL("autoTrial"),
    COUPON("coupon");

    companion object {
        /**
         * Lookup is exact and case-sensitive; an unknown string yields null rather than throwing.
         */
        operator fun invoke(rawValue: String): SubscriptionType? = entries.find { it.rawValue == rawValue }
    }
}
