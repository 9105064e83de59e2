/*
 * Receives CouponState values from a flow and, only for LoadedSubscription, writes the
 * subscription type to Braze as a custom attribute through IsLanbelixPlusUserCustomAttributes.
 * Every other state is ignored.
 */
package app.coupon3

import com.braze.Braze
import jp.co.valnerio.lanbelix.model.braze.IsLanbelixPlusUserCustomAttributes
import kotlinx.coroutines.flow.FlowCollector

class BrazeAttributeCollector(private val fragment: HomeFragment) : FlowCollector<CouponState> {
    override suspend fun emit(value: CouponState) {
        when (value) {
            is LoadedSubscription -> run {
                // The state is dropped while the fragment has no context.
                if (fragment.context != null) {
                    val braze = Braze.getInstance(fragment.app.applicationContext)
                    IsLanbelixPlusUserCustomAttributes(braze, value.type).setCustomAttribute()
                }
            }
            else -> {}
        }
    }
}
