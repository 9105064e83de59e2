/*
 * Opens PrivacyAgreeActivity directly under Robolectric and follows its two buttons. The shadow
 * records the terms link's start rather than launching it, and the test answers the agree button's
 * permission request by hand.
 */
package jp.co.valnerio.lanbelix.viewcontroller

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The privacy agreement the splash opens: the terms open in the browser; agreeing asks for notifications (request 10) and answers OK. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class PrivacyAgreeTest {

    @Test
    fun agreeingAnswersOkAfterTheNotificationQuestion() {
        // SplashActivityV2.checkPrivacyAgreement's intent
        val intent = Intent(RuntimeEnvironment.getApplication(), PrivacyAgreeActivity::class.java)
        val screen = Robolectric.buildActivity(PrivacyAgreeActivity::class.java, intent).setup().get()

        screen.findViewById<View>(R.id.privacy_agree_terms)!!.performClick()
        // Only the action is checked, not the URI the browser would get.
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).nextStartedActivity.action)

        screen.findViewById<View>(R.id.privacy_agree_button)!!.performClick()
        // Robolectric records the request instead of showing a system dialog, so the test must
        // deliver the answer itself.
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(10, asked.requestCode)
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        // A denial is passed back under request code 10; the screen still finishes with RESULT_OK.
        screen.onRequestPermissionsResult(10, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
