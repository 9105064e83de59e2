/*
 * Drives MyFirebaseMessagingService with plain push messages built from a Bundle and reads the
 * posted notifications through Robolectric's shadow NotificationManager. The first test checks the
 * title, and that the tap intent starts SplashActivityV2 with ACTION_MAIN. The second posts two
 * messages and sends each notification's content intent in turn.
 */
package jp.co.valnerio.lanbelix.notification

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    @Test
    fun messageWithoutBrazeContentPostsNotificationThatOpensTheApp() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(notice("新しい問題が届きました"))

        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification was posted.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("お知らせ", posted.extras.getCharSequence("android.title").toString())
        // savedIntent is the intent wrapped by the PendingIntent, so the activity it would open
        // can be checked without sending it.
        val opened = shadowOf(posted.contentIntent).savedIntent
        assertEquals(Intent.ACTION_MAIN, opened.action)
        assertEquals(
            "jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2",
            opened.component?.className
        )
    }

    // Two notifications shown at once: after the first is tapped, the second still opens the app.
    @Test
    fun eachOfTwoNotificationsOpensTheApp() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        for (body in listOf("一つ目", "二つ目")) {
            service.onMessageReceived(notice(body))
        }

        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // PendingIntent.send throws CanceledException for a cancelled intent, so this line fails
        // if the first tap leaves the second notification unusable.
        shadowOf(manager).allNotifications.forEach { it.contentIntent.send() }
    }

    // A plain (non-Braze) push message titled お知らせ with the given body.
    private fun notice(body: String) = RemoteMessage(Bundle().apply {
        // These are the keys a RemoteMessage reads its notification title and body from.
        putString("from", "sender")
        putString("gcm.n.e", "1")
        putString("gcm.notification.title", "お知らせ")
        putString("gcm.notification.body", body)
    })
}
