/*
 * Creates one notification channel under an old name, sends ACTION_LOCALE_CHANGED to
 * LocaleChangedReceiver, and checks the channel's new name. It also checks that a second channel,
 * which was never created, is still absent.
 */
package jp.co.valnerio.lanbelix.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import jp.co.valnerio.lanbelix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocaleChangedReceiverTest {

    @Test
    fun localeChangeRelabelsOnlyTheChannelsThatExist() {
        val context: Context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val clientInfo = context.getString(R.string.channel_id_client_info)
        // Only the client-info channel exists before the broadcast.
        manager.createNotificationChannel(NotificationChannel(clientInfo, "old name", NotificationManager.IMPORTANCE_DEFAULT))

        LocaleChangedReceiver().onReceive(context, Intent(Intent.ACTION_LOCALE_CHANGED))

        assertEquals(context.getString(R.string.fcm_notification_channel_id), manager.getNotificationChannel(clientInfo).name)
        // getNotificationChannel returns null for an id that was never created, so this checks
        // that the receiver did not create that channel.
        assertNull(manager.getNotificationChannel(context.getString(R.string.channel_id_me_oroshi)))
    }
}
