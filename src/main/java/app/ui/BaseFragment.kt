/*
 * A base fragment that takes the shared FirebaseAnalytics instance in onCreate and calls subclass
 * hooks. onCreated runs on every creation, onFirstCreate runs only when there is no saved state
 * (so not after recreation), and onStarted runs from the final onStart.
 */
package app.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.analytics.FirebaseAnalyticsHolder
import com.google.firebase.analytics.FirebaseAnalytics

open class BaseFragment : Fragment() {

    lateinit var firebaseAnalytics: FirebaseAnalytics

    final override fun onStart() {
        super.onStart()
        this.onStarted()
    }

    open fun onPrepare() {}

    open fun onSetup() {}
    open fun onFirstCreate() {}
    open fun onCreated() {}
    open fun onStarted() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.firebaseAnalytics = FirebaseAnalyticsHolder.analytics
        onCreated()

        if (savedInstanceState == null) {
            onFirstCreate()
        }
    }

}
