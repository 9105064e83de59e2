/*
 * When the system locale changes, rebuilds each of the two app notification channels, but only if
 * it already exists, so its name and description are read again from string resources in the new
 * locale. Android updates the name and description when createNotificationChannel is called with
 * an existing channel ID. A null context or intent, or any other action, does nothing.
 */
package jp.co.valnerio.lanbelix.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import jp.co.valnerio.lanbelix.R

class LocaleChangedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val channelIdClientInfo = context.getString(R.string.channel_id_client_info)
                val channelIdMeOroshi = context.getString(R.string.channel_id_me_oroshi)
                // A channel that was never created is skipped, so this receiver never adds a
                // channel the app had not already set up.
                if (notificationManager.getNotificationChannel(channelIdClientInfo) != null) {
                    val channel = NotificationChannel(
                        channelIdClientInfo,
                        context.getString(R.string.fcm_notification_channel_id),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    channel.description = context.getString(R.string.fcm_notification_channel_desc)
                    notificationManager.createNotificationChannel(channel)
                }
                // The second channel follows the same pattern but has its own name, description
                // and high importance.
                if (notificationManager.getNotificationChannel(channelIdMeOroshi) != null) {
                    val channel = NotificationChannel(
                        channelIdMeOroshi,
                        context.getString(R.string.fcm_notification_op_channel_id),
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    channel.description = context.getString(R.string.fcm_notification_op_channel_desc)
                    notificationManager.createNotificationChannel(channel)
                }
            }
        }
    }
}
