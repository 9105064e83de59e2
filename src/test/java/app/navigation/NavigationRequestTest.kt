/*
 * Feeds NavigationRequest.parse a bridge message made of a scheme and a value map. It then reads
 * getResult for the resolved action, the navigation type and the merged parameters.
 */
package app.navigation

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NavigationRequestTest {

    // A bridge message: the query's action wins over the value map's, and the scheme picks the type.
    @Test
    fun parseResolvesTheQueryActionOverTheValueMap() {
        val request = NavigationRequest()
        request.parse(mapOf("scheme" to "nav://page?action=reload&id=a%20b", "value" to mapOf("action" to "load", "x" to 1)))
        val parsed = request.getResult
        assertEquals(UiEventType.RELOAD, parsed.resolveAction())
        assertEquals(NavigationType.NAVIGATE, parsed.result)
        // Query parameters are URL-decoded (a%20b becomes "a b") and merged into the value map.
        // The query's reload replaces the map's load, while x is kept.
        assertEquals(mapOf("action" to "reload", "x" to 1, "id" to "a b"), parsed.params)
    }

    @Test
    fun unknownActionResolvesToNone() {
        val request = NavigationRequest()
        request.parse(mapOf("scheme" to "app://x", "value" to mapOf("navigationType" to "other", "action" to "zzz")))
        assertEquals(UiEventType.NONE, request.getResult.resolveAction())
        assertEquals(NavigationType.NONE, request.getResult.result)
    }
}
