/*
 * Shows a notification permission prompt as a non-cancelable, dimmed dialog whose content is drawn
 * with Compose. When the view is created, it records in the key-value store that the prompt has
 * been seen. Tapping the permission button requests POST_NOTIFICATIONS, and the request's callback
 * dismisses the dialog whatever the user chose. Any dismissal, whether from close, from the
 * permission callback or from the system, posts a fragment result to the parent fragment manager,
 * so the parent can listen for that key to learn the prompt has ended.
 */
package app.permission2

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.activity.result.contract.ActivityResultContracts
import app.permission3.NotificationPermissionDialog
import app.permission3.RepositoryProvider
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/**
 * 通知許可ダイアログを表示するfragment
 */
class NotificationPermissionDialogFragment : DialogFragment() {

    var showing = true

    // 通知許可結果コールバック
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { dismiss() }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Back presses and outside touches cannot close the prompt; only the two buttons and
            // the permission callback do.
            this@NotificationPermissionDialogFragment.isCancelable = false
            window?.also {
                it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            window?.attributes?.dimAmount = 0.5f
            // dialog window animation style resource
            window?.attributes?.windowAnimations = 2132083196
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                Box(
                    Modifier
                        .background(
                            color = Color.Transparent,
                            shape = RectangleShape,
                        )
                ) {
                    NotificationPermissionDialog(
                        isOnMolecular = showing,
                        onCloseClick = { dismiss() },
                        onPermissionClick = { okRequest() }
                    )

                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The bundle carries only an empty string, so listeners learn that the prompt closed but
        // not the user's choice.
        parentFragmentManager.setFragmentResult(
            "PUSH_NOTIFICATION_END_DIALOG_FRAGMENT_RESULT_KEY",
            bundleOf("BUNDLE_CLOSE_KEY" to "")
        )
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs on every view creation, including recreation, so it simply sets the flag to
        // true again.
        RepositoryProvider.of(this).repository.kvStore.setBool(
            true,
            RepositoryKvStore.DataKeys.HasSeenNotificationPermissionDialog
        )

        super.onViewCreated(view, savedInstanceState)
    }

    private fun okRequest() {
        // Below API 33 this does nothing and the dialog stays open until close is tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
