/*
 * Empties the shown list, waits 200 ms, then reruns the current query.
 */
package app.bookshelf

import kotlinx.coroutines.delay

class ReloadAfterDelayJob(
    private val store: SkuActionViewModel,
) {
    suspend operator fun invoke() {
        store.skuList.value = emptyList()
        delay(200)
        store.search(store.query)
    }
}
