package jp.co.valnerio.lanbelix.viewcontroller

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.bookshelf.TabScreenStart.settle
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.viewcontroller2.common.AlarmBroadcastReceiver
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A fresh process: the trial notice's alarm, set at an earlier start, fires before the app is started (the system
// sends its broadcast to AlarmBroadcastReceiver); the notice's tap opens NotificationActivity, which starts the splash.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class NotificationFreshTapTest {
    @Test
    fun theNoticeTappedInAFreshProcessOpensTheSplash() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(app, AlarmBroadcastReceiver::class.java).putExtra("body", app.getString(R.string.notice_body_2day_before)))
        settle()
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        Robolectric.buildActivity(NotificationActivity::class.java, shadowOf(shown.contentIntent).savedIntent).setup()
        assertEquals(SplashActivityV2::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
