/*
 * Coroutine body that saves the given SKU id in the view model's selectedSkuStore; the scope
 * argument goes unused.
 */
package booktop

import kotlinx.coroutines.CoroutineScope

class SaveSkuCoroutine(
    private val viewModel: LibraryViewModel,
    private val skuId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.selectedSkuStore.save(skuId)
    }
}
