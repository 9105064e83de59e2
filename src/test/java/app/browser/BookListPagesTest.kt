/*
 * Drives the home tab through its JavaScript bridge to open the business book list, then drives
 * that list page's own bridge. The favourite call is checked by the script the page is sent back.
 * The row call is checked by the book top fragment that opens once the page's loading-removal
 * script is answered. Last, the published list is opened, and the base64 JSON of its load event is
 * decoded to confirm that the starred SKU is the only book listed. Each bridge call is followed by
 * settle or waitFor, so queued work runs before the next assertion.
 */
package app.browser

import android.util.Base64
import android.webkit.WebView
import app.bookshelf.TabScreenStart
import app.common.AppHelpers
import app.coupon3.HomeFragment
import app.ui.callbacks.BookListFragment
import app.web.JsBridge
import booktop.BookTopFragment
import jp.co.valnerio.lanbelix.StubServerApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The home page's book lists: a row of the business list (list.html) opens its book's top, and its star makes the
// book a favourite, which the published list (menu=published, book-list-study.html) then shows.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class BookListPagesTest {

    private fun post(page: WebView, query: String) {
        (shadowOf(page).getJavascriptInterface("android") as JsBridge)
            .postMessage("""{"scheme":"nav://home?$query","value":{}}""")
        TabScreenStart.settle()
    }

    @Test
    fun aRowOpensItsBookAndItsStarPutsTheBookInThePublishedList() {
        val tab = TabScreenStart.pastWalkthrough(TabScreenStart.start())
        // single() fails the test if the first tab's child manager holds no HomeFragment or more
        // than one.
        val home = tab.childManager(0).fragments.filterIsInstance<HomeFragment>().single().browserView
        post(home, "menu=business")
        val list = tab.childManager(0).fragments.filterIsInstance<BrowserFragment>().single()
        // The expected URL is built from AppHelpers, so it follows whatever public HTML base the
        // app is configured with.
        assertEquals(AppHelpers.getPublicHtmlBaseUrl() + "/app_server/v7-3/app_top/list.html?type=business",
            shadowOf(list.browserView).lastLoadedUrl)
        // The list page's bridge is a BrowserJsBridge; its favourite and row calls are invoked
        // directly below instead of from the page.
        val page = shadowOf(list.browserView).getJavascriptInterface("android") as BrowserJsBridge

        // The star: the page's mark ends once the favourite is stored.
        page.selectFavorite("7024002")
        TabScreenStart.settle()
        // Only the latest evaluated script can be read, so this check must come before the next
        // bridge call replaces it.
        assertEquals("processingFavoriteEnd('7024002');", shadowOf(list.browserView).lastEvaluatedJavascript)

        // The row: once the page has taken its loading mark off, the book's top opens.
        page.bookSelect("7024002")
        TabScreenStart.waitFor { shadowOf(list.browserView).lastEvaluatedJavascript == "removeLoading();" }
        // The page's answer to removeLoading is faked with the string null; the book top opens
        // only after this callback fires.
        shadowOf(list.browserView).lastEvaluatedJavascriptCallback.onReceiveValue("null")
        TabScreenStart.settle()
        val bookTop = tab.childManager(0).fragments.filterIsInstance<BookTopFragment>().single()
        // The SKU reaches the book top as its alcSkuId argument.
        assertEquals("7024002", bookTop.requireArguments().getString("alcSkuId"))

        post(home, "menu=published")
        // The published menu opens a BookListFragment, not a BrowserFragment, and it loads a
        // bundled asset page.
        val published = tab.childManager(0).fragments.filterIsInstance<BookListFragment>().single().browserView
        assertEquals("file:///android_asset/html/base2/book-list-study.html", shadowOf(published).lastLoadedUrl)
        // The load event carries its data as one base64 string in single quotes; group 1 captures
        // that string.
        val load = Regex("nativeEvent\\('load', '(.*)'\\)")
        TabScreenStart.waitFor { shadowOf(published).lastEvaluatedJavascript?.let { load.containsMatchIn(it) } == true }
        val shown = JSONObject(String(Base64.decode(load.find(shadowOf(published).lastEvaluatedJavascript)!!.groupValues[1], Base64.DEFAULT)))
        val books = shown.getJSONArray("books")
        // The list must be exactly the starred SKU; any other book in the published list fails the
        // comparison.
        assertEquals(listOf("7024002"), (0 until books.length()).map { books.getJSONObject(it).getJSONObject("info").getString("alcSkuId") })
    }
}
