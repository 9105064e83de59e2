package app.util3

import booktop.BookTopCallback
import booktop.BookTopFragment
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopMainDisplayEntity

/**
 * The "show" step of AppUtilsScreens.purchaseOrShowContent: the book top shows the book's content
 * through onBookSelected (BookTopCallback kind 0, which redraws the main display). onDownload is
 * the book top's error callback.
 */
class BookContentShow(
    val fragment: BookTopFragment,
    val display: BookTopMainDisplayEntity,
    val onDownload: BookTopCallback,
    val onBookSelected: BookTopCallback
) : () -> Unit {
    override fun invoke() {
        onBookSelected.invoke(display)
    }
}
