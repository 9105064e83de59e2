/*
 * Sets a Firebase user property whose name is the provider's payload and whose value is its host.
 */
package analytics.events

import app.lifecycle.BaseActionProvider
import com.google.firebase.analytics.FirebaseAnalytics

class UserPropertyLogger {

    companion object {

        @JvmField
        var instance: UserPropertyLogger? = null

        @JvmStatic
        fun setUserProperty(fbAnalytics: FirebaseAnalytics, userProperty: BaseActionProvider) {
            // A null payload throws at the non-null cast below; a null host is passed on as a null
            // property value.
            val name = userProperty.payload as String?
            fbAnalytics.setUserProperty(name as String, userProperty.host as String?)
        }
    }
}
