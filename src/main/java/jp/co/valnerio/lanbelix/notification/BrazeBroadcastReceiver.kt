/*
 * Handles Braze push intents. It returns early when the context, the intent or its action is null.
 * When the extras carry a received timestamp, it logs how long the notification has been up. It
 * then branches on the action: only the opened action hands the intent to Braze to route the user,
 * while received, deleted and unknown actions are only logged. TAG comes from Braze's logger
 * helper, so these lines use the same tag format as Braze's own logs.
 */
package jp.co.valnerio.lanbelix.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.braze.push.BrazeNotificationUtils
import com.braze.support.BrazeLogger
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Logs Braze push notification intents and routes the user when a notification is opened.
 */
class BrazeBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }

        if (intent == null) {
            return
        }

        if (intent.action == null) {
            return
        }
        Timber.tag(TAG)
            .d("Received intent with action %s", intent.action)

        val extras = intent.extras
        if (extras != null) {
            // The age is the current epoch millis minus the stored timestamp, and toSeconds
            // truncates it. For example, received at 1,000,000 and now 1,065,500 gives 65,500 ms,
            // logged as 65 seconds.
            if (extras.containsKey("braze_push_received_timestamp")) {
                val receivedTimestamp = extras.getLong("braze_push_received_timestamp")
                val timeDifference = System.currentTimeMillis() - receivedTimestamp
                val timeDifferenceSeconds = TimeUnit.MILLISECONDS.toSeconds(timeDifference)

                Timber.tag(TAG)
                    .i("Notification active for %d seconds.", timeDifferenceSeconds)
            }
        }

        when (intent.action) {
            "com.braze.push.intent.NOTIFICATION_OPENED" -> {
                BrazeNotificationUtils.routeUserWithNotificationOpenedIntent(context, intent)
                Timber.tag(TAG)
                    .d("Received push notification opened intent.")
            }
            "com.braze.push.intent.NOTIFICATION_RECEIVED" -> {
                Timber.tag(TAG)
                    .d("Received push notification.")
            }
            "com.braze.push.intent.NOTIFICATION_DELETED" -> {
                Timber.tag(TAG)
                    .d("Received push notification deleted intent.")
            }
            else -> {
                Timber.tag(TAG)
                    .d("Ignoring intent with unsupported action : %s", intent.action)
            }
        }
    }

    companion object {
        @JvmField
        val TAG: String = BrazeLogger.getBrazeLogTag(BrazeBroadcastReceiver::class.java)
    }
}
