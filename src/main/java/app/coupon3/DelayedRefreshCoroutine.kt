/*
 * Waits 100 ms and then asks the fragment to reload its home data.
 */
package app.coupon3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedRefreshCoroutine(private val fragment: HomeFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(100)
        fragment.reloadHomeData()
    }
}
