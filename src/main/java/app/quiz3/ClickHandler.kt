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

/**
 * The quiz result page's buttons (QuizResultFragment; QuizClickListener5 is the course page's):
 * 0 and 1 retry or load the next questions by the button's tag, any other value is the back button,
 * which first asks for notification permission where that is due and otherwise closes the quiz.
 */
class ClickHandler(private val f: QuizResultFragment, private val i: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (i) {
            0, 1 -> f.onFeedbackClick(view)
            else -> {
                val kvStore = RepositoryProvider.from(f).repo.kvStore
                val seen = kvStore.getBool(RepositoryKvStore.DataKeys.HasSeenNotificationPermissionDialog)
                val notifications = NotificationManagerCompat.from(f.requireContext())
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !notifications.areNotificationsEnabled() && !seen) {
                    f.lifecycleScope.launch(Dispatchers.Main, block = NotificationPermissionDialogTask(f, null) as suspend CoroutineScope.() -> Unit)
                } else {
                    f.quizActivity?.onClose()
                }
            }
        }
    }
}
