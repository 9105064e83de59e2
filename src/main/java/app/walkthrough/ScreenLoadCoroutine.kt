/*
 * When run in a coroutine, it makes one call passing the stored controller and 0.
 */
package app.walkthrough

import kotlinx.coroutines.CoroutineScope

class ScreenLoadCoroutine(private val controller: K.d_2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        K.E_2.g(controller, 0)
    }
}
