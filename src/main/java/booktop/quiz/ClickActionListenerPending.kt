// Kind 4 of ClickActionListener (booktop/quiz/ClickActionListener.kt): nothing constructs it (the permission fragment's
// dialog steps, whose PermissionFragment no file holds); moved here unchanged. This file stays out of the build.
package booktop.quiz

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.binding.BookTopQuizBinding
import app.permission3.RepositoryProvider
import app.download.DownloadDialogs
import app.download.ReviewActivity
import app.permission3.ConfirmOption
import app.error.ErrorReporter
import app.support.ComponentHolder
import booktop.BookStoreCallback
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopQuizDisplayEntity
import jp.co.valnerio.lanbelix.ui.permission.PermissionFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

// branch of invoke
            4 -> { // 許可状態を確認するダイアログのお知らせボタンクリック時の動作用
                // param2 and param3 are cast before the dialog is dismissed, so a wrong type
                // throws while the dialog is still showing. A null param1 only skips the dismiss.
                val dialogState = param2 as ComponentHolder
                val permissionFragment = param3 as PermissionFragment
                (param1 as Dialog?)?.dismiss()
                // The text of the title view held as dialogState.second picks the next step. A
                // title matching neither string below ends the flow after the dismiss.
                val titleText = dialogState.second as TextView
                if (titleText.text == permissionFragment.getString(R.string.learning_reminder_options_to_allow_notification_title)) {
                    // First step: from the allow-notification title, the dialog comes back with
                    // the allow-notification body and the notice-settings button.
                    permissionFragment.showPermissionDialog(
                        permissionFragment.getString(R.string.learning_reminder_options_to_allow_notification_body),
                        permissionFragment.getString(R.string.notice_settings)
                    )
                } else if (titleText.text == permissionFragment.getString(R.string.learning_reminder_options_to_allow_notification_body)) {
                    // Second step: a title equal to that body string, which the first step passed
                    // as the first argument, leads to the share-data text with the next button and
                    // true.
                    permissionFragment.showPermissionDialog(
                        permissionFragment.getString(R.string.notice_share_data_for_reminder_body),
                        permissionFragment.getString(R.string.common_next),
                        true
                    )
                }
            }
