/*
 * Sends analytics events to Firebase. The event name comes from the event's payload, and an
 * item-category parameter comes from its host, which must be an EventCategory. log forwards to
 * logEvent, and logEventWithSkuId adds an alcSkuId parameter.
 */
package analytics.events

import android.os.Bundle
import app.lifecycle.BaseActionProvider
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseEventLogger {

    companion object {

        @JvmStatic
        fun log(fbAnalytics: FirebaseAnalytics, event: BaseActionProvider) = logEvent(fbAnalytics, event)

        @JvmField
        var instance: FirebaseEventLogger? = null

        @JvmStatic
        fun initialize() {
            // Creates the instance only once; repeated calls keep the first instance.
            if (instance == null) instance = FirebaseEventLogger()
        }

        @JvmStatic
        fun logEvent(fbAnalytics: FirebaseAnalytics, event: BaseActionProvider) {
            val bundle = Bundle().apply {
                // The cast throws ClassCastException when host is not an EventCategory, so only
                // events that carry a category can be logged here.
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, (event.host as EventCategory).value)
            }
            fbAnalytics.logEvent(event.payload as String, bundle)
        }

        /**
         * User Actionだけど、alcSkuIdが必要なイベントなときのみ呼ぶ
         */
        @JvmStatic
        fun logEventWithSkuId(fbAnalytics: FirebaseAnalytics, event: BaseActionProvider, alcSkuId: String) {
            val bundle = Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, (event.host as EventCategory).value)
                putString("alcSkuId", alcSkuId)
            }
            fbAnalytics.logEvent(event.payload as String, bundle)
        }
    }
}
