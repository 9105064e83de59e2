package callbacks

import booktop.BookTopFragment
import databinding.BookTopBinding
import timber.log.Timber

/**
 * Receives the book's price from BookRepositoryManager.checkPurchase (DispatchRunnable kind 1): the
 * price is kept on the shown book (BookEntity.bookPrice); a failure is only logged.
 */
class PurchaseCheckCallback(
    val fragment: BookTopFragment,
    val kind: Int,
    val binding: BookTopBinding?
) : (Exception?, String) -> Unit {
    override fun invoke(error: Exception?, price: String) {
        if (error != null) {
            Timber.e(error)
            return
        }
        fragment.mainDisplay?.book?.bookPrice = price
    }
}
