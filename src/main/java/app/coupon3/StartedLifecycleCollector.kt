/*
 * Starts SubscriptionStateCollector each time the fragment reaches STARTED and cancels it when the
 * fragment falls below. repeatOnLifecycle suspends until the lifecycle is destroyed.
 */
package app.coupon3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class StartedLifecycleCollector(private val fragment: HomeFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            SubscriptionStateCollector(fragment)
        )
    }
}
