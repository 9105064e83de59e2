package app.profile.ui

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import c0.V

/**
 * Coroutine body that stores whether notifications are enabled for the app in [notificationsEnabledState].
 */
class NotificationsEnabledLoader(
    val context: Context,
    val notificationsEnabledState: V<Any?>,
    completion: dd.d_2<Any?>?,
) : fd.i_2(2, completion), (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: dd.d_2<*>): dd.d_2<Any?> {
        // Each start gets a fresh instance with the same context and state, so no continuation is
        // shared between runs.
        return NotificationsEnabledLoader(context, notificationsEnabledState, completion as dd.d_2<Any?>)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val coroutine = create(scope, completion as dd.d_2<*>) as NotificationsEnabledLoader
        // invokeSuspend has no suspension point, so the whole body finishes within this call.
        coroutine.invokeSuspend(Unit)
        return Unit
    }

    override fun invokeSuspend(result: Any?): Any? {
        T7.b_2.d0(result)
        // This is read again on every run, so a setting changed outside the app shows up the next
        // time this runs.
        val enabled: Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
        notificationsEnabledState.value = enabled
        return Unit
    }
}
