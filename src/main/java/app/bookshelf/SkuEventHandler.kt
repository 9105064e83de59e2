/*
 * One-argument callback whose argument must be a String book id. Index 0 removes the id from all
 * four view models, running deleteSkuAction for the PDF view model on the IO dispatcher in that
 * model's scope. Any other index calls deleteSku on three of them and leaves the audio view model
 * untouched.
 */
package app.bookshelf

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SkuEventHandler(private val fragment: ComposeTabFragment, private val index: Int) : (Any?) -> Unit {
    override fun invoke(sku: Any?) {
        val alcSkuId = sku as String
        when (this.index) {
            0 -> {
                fragment.skuListViewModel.removeSku(alcSkuId)
                val pdfViewModel = fragment.pdfLibraryViewModel
                pdfViewModel.viewModelScope.launch(Dispatchers.IO + pdfViewModel.scope) {
                    deleteSkuAction(pdfViewModel, alcSkuId)
                }
                fragment.syncingBookStore.removeSku(alcSkuId)
                fragment.audioLibraryViewModel.removeSku(alcSkuId)
            }
            else -> {
                fragment.skuListViewModel.deleteSku(alcSkuId)
                fragment.pdfLibraryViewModel.deleteSku(alcSkuId)
                fragment.syncingBookStore.deleteSku(alcSkuId)
            }
        }
    }
}
