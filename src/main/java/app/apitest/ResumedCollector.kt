/*
 * Each time the fragment reaches RESUMED, starts a ResumedDispatcher and cancels it when the
 * fragment drops below that state.
 */
package app.apitest

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class ResumedCollector(private val fragment: ApiUrlFragment) {
    suspend operator fun invoke() {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) { ResumedDispatcher(fragment)() }
    }
}
