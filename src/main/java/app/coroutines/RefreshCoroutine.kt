/*
 * Waits 300 ms, clears loading, then calls H.A_2.j only when items exceeds one.
 */
package app.coroutines

import kotlinx.coroutines.delay

suspend fun RefreshCoroutine(
    items: List<Any?>,
    session: H.A_2,
    loading: c0.V<Boolean>
) {
    delay(300L)
    loading.value = false
    if (items.size > 1) {
        H.A_2.j(session, 0)
    }
}
