package tracking

import android.os.Bundle
import app.lifecycle.BaseActionProvider
import com.google.firebase.analytics.FirebaseAnalytics

/** Sets the event's user property (its name is the payload, its value the host) and logs it as an event. */
fun FirebaseAnalytics.logAndSetUserProperty(event: BaseActionProvider) {
    val name = event.payload as String
    val value = event.host as String?
    setUserProperty(name, value)
    logEvent(name, Bundle().apply { putString("value", value) })
}
