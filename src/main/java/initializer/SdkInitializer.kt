package initializer

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** The SDKs that wait for the privacy agreement: analytics collection starts once agreed. */
object SdkInitializer {
    fun initialize(context: Context) {
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true)
    }
}
