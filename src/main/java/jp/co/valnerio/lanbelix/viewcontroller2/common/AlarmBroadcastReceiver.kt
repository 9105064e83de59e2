/*
 * Posts a high-priority notification when an alarm broadcast arrives. It reads the text from the
 * "body" extra and the time from "utcTime", and makes sure the notification channel exists. It
 * then builds a notification with the default sound that opens NotificationActivity when tapped.
 * The notification id is the alarm time in whole seconds, so alarms in different seconds get
 * separate notifications.
 */
package jp.co.valnerio.lanbelix.viewcontroller2.common

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.viewcontroller.NotificationActivity

class AlarmBroadcastReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {

        // Without a context nothing can be posted, so the broadcast is dropped.
        if(context == null) {
            return
        }
        val message = intent?.getStringExtra("body")
        // Null when the intent itself is null; a missing extra gives 0.
        val utcTime = intent?.getLongExtra("utcTime", 0)

        //set activity intent
        val notifyIntent = Intent(context, NotificationActivity::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT means every alarm shares one PendingIntent,
        // which is updated each time; FLAG_IMMUTABLE is required for PendingIntents from Android
        // 12 on.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            notifyIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
//show heads up notification
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

        //enable channel notification
        if (notificationManager != null) {
            // Creating a channel whose id already exists only updates its name and description, so
            // this can run on every alarm; high importance is what allows heads-up display from
            // Android 8 on.
            val channel = NotificationChannel(context.getString(R.string.channel_id),
                context.getString(R.string.channel_name),
                NotificationManager.IMPORTANCE_HIGH)
            channel.description = context.getString(R.string.channel_description)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(channel)
        }

        val notificationSoundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notification = NotificationCompat.Builder(context, context.getString(R.string.channel_id))
        notification.setContentTitle("")
        notification.setContentText(message)
        notification.setSmallIcon(R.drawable.notification_icon)
        notification.setContentIntent(pendingIntent)
        notification.setAutoCancel(true)
        //display on the top of scree
        notification.setPriority(Notification.PRIORITY_MAX)
        // set sound of notification default
        notification.setSound(notificationSoundUri)
        //flag to cantral the notificaton
        notification.setOngoing(true)

        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Example: a utcTime of 5,500 ms gives 5.5 s, which truncates to id 5. A null intent or
        // absent time gives id 0. Two alarms in the same second share an id, so the later one
        // replaces the earlier.
        var id:Int = ((utcTime?.toDouble()?:0.0) / 1000).toInt()
        mNotificationManager.notify(id, notification.build())    }
}
