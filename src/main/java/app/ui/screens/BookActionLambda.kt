/*
 * Turns one book tap into a single UiAction sent to onAction, picked by kind: 0 opens the book's
 * top page, 1 toggles favorite, and any other value removes the book or its downloads.
 */
package app.ui.screens

import app.bookshelf.AddFavoriteAction
import app.bookshelf.NavigateToBookTopAction
import app.bookshelf.RemoveBookAction
import app.bookshelf.RemoveDownloadedAction
import app.bookshelf.RemoveFavoriteAction
import app.bookshelf.UiAction

class BookActionLambda(
    private val onAction: (UiAction) -> Unit,
    private val book: BookDetailData,
    private val kind: Int,
) : () -> Unit {
    /**
     * This constructor fixes kind at 2, so it always takes the removal branch.
     */
    constructor(book: BookDetailData, onAction: (UiAction) -> Unit) : this(onAction, book, 2)

    override fun invoke() {
        when (kind) {
            0 -> onAction(NavigateToBookTopAction(book.alcSkuId))

            // Toggles the favorite state of the book
            1 -> {
                val action: UiAction =
                    if (book.isFavorite) RemoveFavoriteAction(book.alcSkuId) else AddFavoriteAction(book.alcSkuId)
                onAction(action)
            }

            else -> {
                // With no downloaded data the whole book is removed; otherwise only the listed
                // downloads go.
                if (book.downloadedDataList.isEmpty()) {
                    onAction(RemoveBookAction(book.alcSkuId))
                } else {
                    onAction(RemoveDownloadedAction(book.alcSkuId, book.downloadedDataList))
                }
            }
        }
    }
}
