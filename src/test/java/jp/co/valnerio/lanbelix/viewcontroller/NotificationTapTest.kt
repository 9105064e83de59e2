package jp.co.valnerio.lanbelix.viewcontroller

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.settle
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// From the app's start: a new user's auto trial sets the alarm for its notice two days before it ends; the alarm
// posts the notification, and its tap opens NotificationActivity, which goes back to the running app.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class NotificationTapTest {
    @Test
    fun theTrialNoticesTapOpensTheNotificationScreen() {
        val app = RuntimeEnvironment.getApplication()
        TabScreenStart.pastWalkthrough(TabScreenStart.start())
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()
        alarm.operation!!.send()
        settle()

        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals(app.getString(R.string.notice_body_2day_before), shadowOf(shown).contentText.toString())
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(NotificationActivity::class.java.name, tap.component!!.className)
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val screen = Robolectric.buildActivity(NotificationActivity::class.java, tap).setup().get()
        assertTrue(screen.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity) // the app is running: no new start (splash)
    }
}
