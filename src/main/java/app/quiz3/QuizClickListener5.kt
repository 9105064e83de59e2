/*
 * Handles a click on the quiz result screen. Selectors 0 and 1 both go to onNavigateClick. Any
 * other value either launches the notification permission dialog task on the fragment's
 * lifecycleScope or closes the quiz through the host.
 */
package app.quiz3

import android.os.Build
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import app.permission3.RepositoryProvider
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QuizClickListener5(private val f: QuizResultFragment2, private val i: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (i) {
            0 -> f.onNavigateClick(view)
            1 -> f.onNavigateClick(view)
            else -> {
                val kvStore = RepositoryProvider.from(f).repo.kvStore
                val bool = kvStore.getBool(RepositoryKvStore.DataKeys.HasSeenNotificationPermissionDialog)
                val notificationManagerCompat = NotificationManagerCompat.from(
                    f.requireContext()
                )

                // All three checks must hold: Android 13 or later, notifications disabled, and the
                // dialog not yet seen. A device below API 33 always takes the close path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !notificationManagerCompat.areNotificationsEnabled() && !bool) {
                    f.lifecycleScope.launch(Dispatchers.Main, block = NotificationPermissionDialogTask(f, null) as suspend CoroutineScope.() -> Unit)
                } else {
                    // When quizActivity is null, the click does nothing.
                    val mListener = f.quizActivity
                    if (mListener != null) {
                        mListener.onClose()
                    }
                }
            }
        }
        return
    }
}
