/*
 * Runs ReloadSuspendTask each time the fragment reaches STARTED, cancelling it below STARTED, and
 * suspends until the lifecycle is destroyed.
 */
package app.apitest

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class StartedCollector(private val fragment: ApiUrlFragment) {
    suspend operator fun invoke() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED, ReloadSuspendTask(fragment, null))
    }
}
