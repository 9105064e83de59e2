/*
 * Finishes an offer purchase flow after the loading indicator. An error is shown in a dialog
 * unless ErrorReporter says to ignore it. Success rechecks the subscription and sends close and
 * monthly results to the parent FragmentManager, then either asks for notification permission or
 * dismisses the offer fragment.
 */
package app.renrovia

import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import app.download.ReviewActivity
import app.error.ErrorReporter
import app.permission2.NotificationPermissionDialogFragment
import app.permission3.PermissionDialogs
import app.ui.BaseActivity
import app.util4.DialogUtils
import app.permission3.RepositoryProvider
import com.bumptech.glide.AppUtils
import timber.log.Timber

fun offerSuccess(activity: BaseActivity,
                 dispatchedError: Exception?,
                 fragment: OfferDialogFragment) {
    // Dismissing the indicator before the branch means every path clears it, including an ignored
    // error that returns early.
    PermissionDialogs.dismissIndicator(activity)
    when {
        dispatchedError != null -> {
            if (ErrorReporter.shouldIgnore(dispatchedError)) return

            DialogUtils.showError(activity, dispatchedError, EmptyAction)
        }
        else -> {
            // Both callbacks only observe the outcome: success does nothing and a non-null error
            // is just logged.
            RepositoryProvider.getMyApplication(fragment).subscriptionService.checkSubscription(activity, true, {}, { e -> if (e != null) Timber.e(e) })

            if (activity is ReviewActivity) {
                AppUtils.cancelNoticeAlarm(activity)
            }

            val bundle = bundleOf("OFFER_BUNDLE_CLOSE_KEY" to "")
            fragment.parentFragmentManager.setFragmentResult("OFFER_SUCCESS_RESULT_KEY", bundle)

            val bundleMonthly = bundleOf("OFFER_BUNDLE_MONTHLY_KEY" to "")
            fragment.parentFragmentManager.setFragmentResult("OFFER_SUCCESS_RESULT_KEY", bundleMonthly)

            val isNotificationAllow =
                NotificationManagerCompat.from(fragment.requireContext()).areNotificationsEnabled()
            // The permission dialog appears only on Android 13 or later with notifications
            // disabled. Every other case, including older versions with notifications off, goes
            // straight to dismiss().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isNotificationAllow) {
                // The offer fragment stays open here because the permission dialog is hosted in
                // its childFragmentManager.
                NotificationPermissionDialogFragment().apply {
                    showing = true
                }.show(fragment.childFragmentManager, "PushNotificationFragment")
            }else{
                fragment.dismiss()
            }
        }
    }
}
