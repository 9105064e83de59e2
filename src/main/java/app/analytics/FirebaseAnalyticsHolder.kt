/*
 * Hands out one shared FirebaseAnalytics, built on first read from the default FirebaseApp's
 * application context and reused after that.
 */
package app.analytics

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseAnalyticsHolder {
    @Volatile
    private var instance: FirebaseAnalytics? = null
    private val lock = Any()

    val analytics: FirebaseAnalytics
        get() {
            if (instance == null) {
                synchronized(lock) {
                    // Checked again under the lock, since another thread may have built it while
                    // this one waited.
                    if (instance == null) {
                        val app = FirebaseApp.getInstance()
                        val context = app.applicationContext
                        instance = FirebaseAnalytics.getInstance(context)
                    }
                }
            }
            return instance!!
        }
}
