/*
 * Both tests go through CourseStart's shared sign-in, which drives the splash and the course login
 * against the stub server, then read the dialogs still on screen and the key-value store the login
 * left behind.
 */
package jp.co.valnerio.lanbelix.viewcontroller.course

import android.app.Dialog
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// The course login's errors: a contract the server doesn't know is told to the user; a good login raises none.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class CourseLoginErrorTest {
    /**
     * ShadowDialog keeps every dialog that was ever shown, so only those still showing are
     * counted.
     */
    private fun shown(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    @Test
    fun anUnknownContractIsToldToTheUser() {
        // This token selects a stub-server Auth0 user other than the default one that
        // loginToCourseTop signs in.
        val login = CourseStart.signIn("auth0-token-visitor")
        assertFalse(CourseStart.kvStore.getBool(DataKeys.IsLoggedInUnlimited))
        assertEquals(1, shown().size)
        // The login screen stays open under the error instead of finishing.
        assertFalse(login.isFinishing)
    }

    @Test
    fun aGoodLoginRaisesNoError() {
        CourseStart.loginToCourseTop()
        assertTrue(shown().isEmpty())
    }
}
