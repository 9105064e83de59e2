package app.coupon2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.realm.sync.CouponRepository
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.CouponEntity
import jp.co.valnerio.lanbelix.entity.toCouponEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The coupon info dialog's coupon: the user's live coupon on the device, read when the dialog
 * opens; null when there is none, which closes the dialog.
 */
class CouponViewModel(val couponRepository: CouponRepository) : ViewModel() {
    val mutableCoupon = MutableStateFlow<CouponEntity?>(couponRepository.findCoupon()?.toCouponEntity())
    val coupon: StateFlow<CouponEntity?> get() = mutableCoupon

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                val application = this[APPLICATION_KEY] as MyApplication
                CouponViewModel(CouponRepository(application.repository.database))
            }
        }
    }
}
