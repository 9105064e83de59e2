/*
 * Handles results from the trial-end dialog's child fragments, keyed first by result key and then
 * by which bundle key is present. A close request dismisses the dialog. On Android 13 or later
 * with notifications off, it shows an alert instead and the dialog stays open. A guide tap is
 * logged, dismisses the dialog and is forwarded to the dialog's parent.
 */
package app.trialend

import jp.co.valnerio.lanbelix.R
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import app.analytics.FirebaseAnalyticsHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 無料トライアル終了版画面の子フラグメントから受け取った結果を処理するクラスです。
 * @property fragment 親フラグメントです。
 */
internal class TrialEndResultListener(val fragment: TrialEndDialogFragment) : FragmentResultListener {
    override fun onFragmentResult(key: String, result: Bundle) {
        when (key) {
            TrialEndGuideFragment.RESULT_KEY -> {
                when {
                    // 閉じる
                    result.containsKey(TrialEndDialogFragment.CLOSE_KEY) -> {
                        // 通知オンのチェック
                        val areNotificationsEnabled = NotificationManagerCompat.from(fragment.requireContext()).areNotificationsEnabled()
                        // TIRAMISU is API 33. Below it, or with notifications on, the close goes
                        // straight to dismiss.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !areNotificationsEnabled) {
                            // The alert runs in the dialog's lifecycleScope, so it is cancelled if
                            // that lifecycle ends before it runs.
                            fragment.lifecycleScope.launch(Dispatchers.Main) {
                                AlertDialog.Builder(fragment.requireContext())
                                    .setTitle(R.string.dialog_emptyNotification_title)
                                    .setMessage(R.string.dialog_emptyNotification_message)
                                    .setPositiveButton(R.string.ok, null)
                                    .show()
                            }
                        } else {
                            fragment.dismiss()
                        }
                    }
                    // ガイド
                    result.containsKey(TrialEndDialogFragment.GUIDE_KEY) -> {
                        FirebaseAnalyticsHolder.analytics.logEvent("free_trial_auto_end_tap", null)
                        fragment.dismiss()
                        // The parent gets GUIDE_KEY under the same key that onDismiss uses for
                        // CLOSE_KEY, so it has to check which bundle key is present.
                        fragment.parentFragmentManager.setFragmentResult(fragment.resultKey, bundleOf(TrialEndDialogFragment.GUIDE_KEY to ""))
                    }
                }
            }
            "PUSH_NOTIFICATION_END_DIALOG_FRAGMENT_RESULT_KEY" -> {
                when {
                    // 閉じる
                    result.containsKey("BUNDLE_CLOSE_KEY") -> fragment.dismiss()
                }
            }
        }
    }
}
