/*
 * Builds the plan screen's state once, at construction. It reads the plan type and subscription
 * status from the application's subscription service, formats the expiration as a date, and looks
 * up a coupon. It exposes all three as a read-only StateFlow that no code here updates.
 */
package app.subscription

import booktop.ViewModelFactory
import coupon.CouponRepository
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.entity.toCouponEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID

class SubscriptionViewModel(
    application: MyApplication,
    couponProvider: CouponRepository,
) : androidx.lifecycle.ViewModel() {

    /**
     * Assigned once in init; because only the read-only view is kept, the flow keeps its initial
     * value.
     */
    private val _uiState: StateFlow<PlanUiState>

    companion object {
        val DEFAULT_BUFFER = ViewModelFactory(20)
    }

    val uiState: StateFlow<PlanUiState>
        get() = _uiState

    init {
        val viewModelUuid = UUID.randomUUID().toString()
        Timber.d(String.format("Current Thread: %d, name: %s, ViewModel UUID: %s",
            Thread.currentThread().id,
            Thread.currentThread().name,
            viewModelUuid))
        val updateDate: String?
        val subscriptionType = application.subscriptionService.getPlan2()

        run {
            // 購読の有効期限からプランの更新日を取得
            updateDate = application.subscriptionService.subscriptionManager.getSubscriptionStatus().subscription?.let {
                // Epoch milliseconds become a date in the device's zone; for example, 86400000 ms
                // in a UTC zone gives 1970/01/02. With no subscription, the date stays null.
                Instant.ofEpochMilli(it.expirationDateMS).atZone(
                    ZoneId.systemDefault()
                ).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))
            }
        }
        // 利用可能なクーポンがある場合の取得
        val couponEntity = couponProvider.findCoupon()?.toCouponEntity()
        _uiState = MutableStateFlow(
            PlanUiState(
                subscriptionUpdateDate = updateDate,
                subscriptionType = subscriptionType,
                couponEntity = couponEntity,
            )
        ).asStateFlow()
    }

}
