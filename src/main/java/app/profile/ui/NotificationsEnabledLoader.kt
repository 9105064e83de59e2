package app.profile.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that stores whether notifications are enabled for the app in [notificationsEnabledState].
 */
class NotificationsEnabledLoader(
    val context: Context,
    val notificationsEnabledState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This is read again on every run, so a setting changed outside the app shows up the next
        // time this runs.
        val enabled: Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
        notificationsEnabledState.value = enabled
    }
}
