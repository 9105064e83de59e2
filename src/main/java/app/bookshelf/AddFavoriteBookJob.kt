package app.bookshelf

import app.ui.screens.BookDetailData
import kotlinx.coroutines.CoroutineScope

/**
 * The favourites list's add (PdfLibraryViewModel.addSku, which alone is given the book's detail):
 * the book is marked favourite in the store and, when it is not listed yet, put at the top of the
 * list, as the other add jobs write both skus and, outside a search, skuList.
 */
class AddFavoriteBookJob(
    private val bookDetail: BookDetailData?,
    private val viewModel: PdfLibraryViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val detail = bookDetail ?: return
        viewModel.repository.setFavorite(detail.alcSkuId, true)
        if (viewModel.skus.none { it.alcSkuId == detail.alcSkuId }) {
            viewModel.skus = listOf(detail) + viewModel.skus
            if (viewModel.query.isEmpty()) {
                viewModel.skuList.value = viewModel.skus
            }
        }
    }
}
