/*
 * Draws ScaffoldHelper.BookCell again from the captured book, callback and states, ignoring the
 * incoming flags.
 */
package app.ui.screens

import app.bookshelf.UiAction
import c0.p_2
import scaffold.ScaffoldHelper

class BookCellContentLambda(
    private val book: BookDetailData,
    private val onAction: (UiAction) -> Unit,
    private val selected: Boolean,
    private val enabled: Boolean,
    private val expanded: Boolean,
    private val changed: Int,
) : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, flags: Int) {
        // The changed mask gets its lowest bit set before going through c0.d_2.b0.
        val changedFlags = c0.d_2.b0(changed or 0x1)
        ScaffoldHelper.BookCell(book, onAction, selected, enabled, expanded, composer, changedFlags)
    }
}
