/*
 * Shows the coupon screen and closes itself once the user's plan is a coupon or a subscription. On
 * creation it copies the couponCode and couponEnd intent extras into the view model's saved state
 * and passes couponEnd to the composable; a later dialog result triggers the plan check.
 */
package jp.co.valnerio.lanbelix.ui.toc.coupon

import app.ui.BaseActivity
import app.coupon.CouponViewModel
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import dialog.DialogCallback
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import timber.log.Timber

@AndroidEntryPoint
class CouponActivity : BaseActivity(), DialogCallback {

    val viewModel: CouponViewModel by viewModels()

    private var injected = false

    /** The activity's part of the component graph, taken once. */
    override fun inject() {
        if (!injected) {
            injected = true
            generatedComponent()
        }
    }

    /**
     * The request key is ignored. If the application is not a MyApplication nothing happens, and
     * any other plan type leaves the screen open.
     */
    override fun onDialogResult(requestKey: String?) {
        (application as? MyApplication)?.let { myApplication ->
            // もし、申込みが完了したら、本画面を閉じる。
            val type = myApplication.subscriptionService.getPlan2()
            if (type == SubscriptionType.COUPON || type == SubscriptionType.SUBSCRIPTION) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Declared outside the try so setContent still gets a value: an empty string if the extra
        // is absent or an exception is thrown before it is read.
        var couponEnd = ""
        try {
            supportActionBar?.hide()
            val couponCode = intent?.getStringExtra("couponCode") ?: ""
            viewModel.savedStateHandle["couponCode"] = couponCode
            couponEnd = intent?.getStringExtra("couponEnd") ?: ""
            viewModel.savedStateHandle["couponEnd"] = couponEnd
        } catch (e: Throwable) {
            Timber.e(e)
        }
        setContent {
            CouponScreen(activity = this, couponEnd = couponEnd)
        }
    }
}
