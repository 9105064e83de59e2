/*
 * Checks under Robolectric that FirebaseEventLogger and UserPropertyLogger reach FirebaseAnalytics
 * with the expected names. It reads the lines logged under the FirebaseAnalytics tag: an event
 * appears by its name with its category and SKU id as parameters, and a user property as its name
 * and value.
 */
package analytics.events

import analytics.TocUserProperty
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FirebaseEventLoggerTest {

    @Test
    fun eventsGoByNameAndCategoryAndPropertiesByNameAndValue() {
        val analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())

        FirebaseEventLogger.logEventWithSkuId(analytics, BookTopQuizTap.INSTANCE, "sku1")
        UserPropertyLogger.setUserProperty(analytics, TocUserProperty(true))

        val logged = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        // Each assertion's message is the whole captured log, so a failure shows everything that
        // was logged.
        assertTrue(logged.toString(), logged.any {
            it.startsWith("event book_top_quiz_tap") && "item_category=tap" in it && "alcSkuId=sku1" in it
        })
        assertTrue(logged.toString(), "user property is_toc_user=true" in logged)
    }
}
