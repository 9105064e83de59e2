/*
 * Removes a SKU from a SkuListViewModel's list, then records its id in the usage list kept by the
 * cart repository's source.
 */
package app.bookshelf

import app.quiz2.BookUsageManager

class RemoveSkuCoroutine(
    val viewModel: SkuListViewModel,
    val alcSkuId: String
) {

    suspend fun run() {
        val newSkuList = viewModel.skuList.value.toMutableList()
        var index = -1
        // Only the first entry with a matching id is removed, so [A, B, A] minus A gives [B, A].
        for ((p, entry) in newSkuList.withIndex()) {
            if (entry.alcSkuId == alcSkuId) {
                index = p
                break
            }
        }
        if (index != -1) {
            newSkuList.removeAt(index)
        }
        val captureNewSkuList = newSkuList
        viewModel.skuList.value = captureNewSkuList;
        viewModel.skus = captureNewSkuList;
        val usageManager = viewModel.cartRepository.source as BookUsageManager
        val (error, usage) = usageManager.loadUsages()
        // The list update above stays in place even when loading usages fails.
        if (error != null) {
            return
        }
        val usageToAdd = (usage as List<Any>).toMutableList()
        // Saves only when the id is new, so repeated deletes add it once.
        if (!usageToAdd.contains(alcSkuId)) {
            usageToAdd.add(alcSkuId)
            usageManager.saveUsageList(usageToAdd)
        }
    }
}
