package analytics.events

import android.os.Bundle
import app.lifecycle.BaseActionProvider
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseEventLogger {

    companion object {

        var instance: FirebaseEventLogger? = null

        fun logEvent(fbAnalytics: FirebaseAnalytics, event: BaseActionProvider) {
            val bundle = Bundle().apply {
                // host must be an EventCategory, or this cast throws ClassCastException. payload
                // is used as the event name.
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, (event.host as EventCategory).value)
            }
            fbAnalytics.a(bundle, event.payload as String?)
        }

        /**
         * User Actionだけど、alcSkuIdが必要なイベントなときのみ呼ぶ
         */
        fun logEventWithSkuId(fbAnalytics: FirebaseAnalytics, event: BaseActionProvider, alcSkuId: String) {
            // Same as logEvent, plus an "alcSkuId" parameter carrying the given id.
            val bundle = Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, (event.host as EventCategory).value)
                putString("alcSkuId", alcSkuId)
            }
            fbAnalytics.a(bundle, event.payload as String?)
        }
    }
}
