package analytics.events

import app.lifecycle.BaseActionProvider
import com.google.android.gms.internal.measurement.j0_2
import com.google.firebase.analytics.FirebaseAnalytics

class UserPropertyLogger {

    companion object {

        var instance: UserPropertyLogger? = null

        fun setUserProperty(fbAnalytics: FirebaseAnalytics, userProperty: BaseActionProvider) {
            // payload is used as the property name and host as its value. Either may be null, but
            // a non-String throws ClassCastException.
            val name = userProperty.payload as String?
            val client = fbAnalytics.a
            client.e(j0_2(client, null, name, userProperty.host as String?, false, 0))
        }
    }
}
