/*
 * Sets isFavorite to false on the entry with the given id in the shown list and the full list. It
 * returns early, changing nothing, when the shown list lacks the id.
 */
package app.bookshelf

class MarkNotDownloadedJob(
    private val store: SkuActionViewModel,
    private val skuId: String,
) {
    suspend operator fun invoke() {
        val current = store.skuList.value.toMutableList()
        val i = current.indexOfFirst { it.alcSkuId == skuId }
        if (i == -1) return
        current[i] = current[i].copy(isFavorite = false)
        store.skuList.value = current
        // A nonempty query means the shown list holds only matches, so the full list needs its own
        // patched copy.
        if (store.query.isNotEmpty()) {
            val j = store.skus.indexOfFirst { it.alcSkuId == skuId }
            val nextList = store.skus.toMutableList()
            nextList[j] = nextList[j].copy(isFavorite = false)
            store.skus = nextList
        } else {
            store.skus = current
        }
    }
}
