package tracking

import app.analytics.FirebaseAnalyticsHolder
import com.google.firebase.analytics.FirebaseAnalytics

/** The app's one analytics instance. */
object AnalyticsProvider {
    fun get(): FirebaseAnalytics = FirebaseAnalyticsHolder.analytics
}
