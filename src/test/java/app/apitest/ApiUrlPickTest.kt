/*
 * Drives the settings tab against a stub server. The test opens My Page, clicks its subscription
 * card, enters the stub's V2 URL without its trailing slash and presses the button. It then checks
 * the base URL, the cleared Retrofit cache, the stored URL list and the toast.
 */
package app.apitest

import app.bookshelf.TabScreenStart
import app.model.AppConfig
import analytics.events.ServiceCache
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

// My Page's API card opens the API-URL screen; a URL that answers the probe becomes the V2 address the
// app's clients are built on, and joins the stored list of URLs.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class ApiUrlPickTest {
    @Test
    fun pickingAUrlPointsTheClientsAtIt() {
        // The stub server is stopped in finally so it shuts down even when an assertion fails.
        val staging = StubServer.start()
        try {
            val tab = TabScreenStart.start()
            (tab.binding!!.bottomNav as BottomNavigationView).selectedItemId = R.id.nav_setting
            // settle runs after each click so pending work finishes before the next fragment
            // lookup in childManager(3).
            TabScreenStart.settle()
            tab.childManager(3).fragments.filterIsInstance<MyPageFragment>().single().binding!!.subscriptionCard.performClick()
            TabScreenStart.settle()
            val screen = tab.childManager(3).fragments.filterIsInstance<ApiUrlFragment>().single()

            // The slash is removed here and expected back on apiBaseUrl, while the stored list
            // must hold the URL without it.
            screen.binding!!.urlInput.setText(staging.v2Url.removeSuffix("/"))
            screen.binding!!.button.performClick()
            TabScreenStart.settle()

            assertEquals(staging.v2Url, AppConfig.apiBaseUrl)
            // The cached Retrofit must be cleared as well as the URL changed.
            assertNull(ServiceCache.retrofit)
            val stored = RepositoryKvStore(RuntimeEnvironment.getApplication())
                .getStringSet(RepositoryKvStore.DataKeys.ApiV2UrlList, emptySet())
            assertTrue(stored.toString(), staging.v2Url.removeSuffix("/") in stored)
            assertEquals(screen.getString(R.string.error_restart), ShadowToast.getTextOfLatestToast())
        } finally {
            staging.stop()
        }
    }
}
