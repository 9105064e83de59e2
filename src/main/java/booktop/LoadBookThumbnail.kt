package booktop

import kotlinx.coroutines.CoroutineScope
import app.resources.ResourceStrings

/**
 * Reads the locally known thumbnail of the book, then fetches the book and hands both
 * to [BookLoadCallback], which reports through [onSuccess] or [onError].
 */
class LoadBookThumbnail(
    private val viewModel: BookTopFragment,
    private val skuId: String,
    private val onSuccess: BookTopCallback,
    private val onError: BookTopCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The subscription type is read once, before the fetch, so the callback reports the type
        // current when loading started.
        val subscriptionType = viewModel.appDelegate.subscriptionService.getPlan2()

        val bookRepository = viewModel.appDelegate.bookStoreService
        // The thumbnail is loaded first because BookLoadCallback receives it and attaches it to
        // the fetched entity.
        val bookThumbs = bookRepository.getThumbnail(
            ResourceStrings.appContext(), skuId, true, true
        )

        // Results arrive only through the callback, not as a return value.
        viewModel.appDelegate.bookStoreService.refreshBooks(
            ResourceStrings.appContext(), true, skuId,
            BookLoadCallback(onError, bookThumbs, viewModel, skuId, subscriptionType, onSuccess)
        )
    }
}
