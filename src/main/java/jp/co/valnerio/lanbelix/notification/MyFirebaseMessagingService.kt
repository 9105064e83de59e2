package jp.co.valnerio.lanbelix.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.UUID
import jp.co.valnerio.lanbelix.R
import timber.log.Timber

/**
 * Each FCM message goes to Braze first. Anything Braze does not handle is shown here as a local
 * notification.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // First, let Braze handle the message if it is a Braze notification
        if (BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage)) {
            // The log line is written only for Braze messages that carry a data payload.
            if (remoteMessage.data.isNotEmpty()) {
                // Braze package handled the notification.
                Timber.tag("Braze")
                    .d("Braze and a push notification was displayed.")
            }
        } else {
            Timber.d("Catch FCM Message : %s", remoteMessage.from)

            // Braze did not handle the incoming message, so it is not a Braze
            // generated notification.

            // Create a PendingIntent that opens the app when the notification is tapped
            val openAppIntent = packageManager.getLaunchIntentForPackage(packageName) ?: Intent()
            // Android 12 and later require a mutability flag on PendingIntent. FLAG_ONE_SHOT lets
            // the intent fire only once.
            val openAppIntentPendingIntent = PendingIntent.getActivity(this, UUID.randomUUID().hashCode(), openAppIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

            // Display the notification with the title and body of the FCM notification payload
            var messageTitle = remoteMessage.notification?.title.orEmpty()
            var messageBody = remoteMessage.notification?.body.orEmpty()

            val bodyBuilder = NotificationCompat.InboxStyle()
            for (bodyLine in messageBody.split("\n")) {
                bodyBuilder.addLine(bodyLine)
            }

            // Create a Uri pointing at the default notification sound
            val notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            // Build the notification for the app's notification channel
            val notificationChannelId = getString(R.string.notification_channel_id)
            val notificationBuilder = NotificationCompat.Builder(this, notificationChannelId)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setStyle(bodyBuilder)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentIntent(openAppIntentPendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(notificationSoundUri)
                .setOngoing(false)

            // Create the notification channel and add it to the notification manager
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Each message gets a fresh random id, so a new notification does not replace an
            // earlier one.
            val notificationId = UUID.randomUUID().hashCode()
            val notificationChannelName = getString(R.string.notification_channel_name)
            val notificationChannelDescription = getString(R.string.notification_channel_description)
            // On Android 8 and later the channel must exist before notify, so it is created first.
            val notificationChannel = NotificationChannel(notificationChannelId, notificationChannelName,
                NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.description = notificationChannelDescription
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            // Creating a channel that already exists is allowed. Android then updates only its
            // name and description, so the importance given here applies only when the channel is
            // first created.
            notificationManager.createNotificationChannel(notificationChannel)
            notificationManager.notify(notificationId, notificationBuilder.build())
            notificationBuilder.setChannelId(resources.getString(R.string.notification_channel_id))
        }
    }

    /**
     * Called when the FCM registration token is updated.
     *
     * @param token The updated registration token.
     */
    override fun onNewToken(token: String) {
        // The new token is logged and not sent anywhere.
        Timber.tag("Notifications")
            .d("sendRegistrationTokenToServer(%s)", token)
    }
}
