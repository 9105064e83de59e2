package app.util3

import booktop.BookTopCallback
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopMainDisplayEntity

/**
 * The end of the book top's purchase (AppUtilsScreens.purchaseOrShowContent): an error goes to
 * onDownload (the book top's error callback); a finished purchase marks the shown book purchased
 * and shows its content.
 */
class BookPurchaseResult(
    val onDownload: BookTopCallback,
    val display: BookTopMainDisplayEntity,
    val show: () -> Unit
) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        if (error != null) {
            onDownload.invoke(error as Exception)
            // The book top still shows its content, its tiles locked as the book is not bought.
            show.invoke()
            return
        }
        display.book.isPurchased = true
        show.invoke()
    }
}
