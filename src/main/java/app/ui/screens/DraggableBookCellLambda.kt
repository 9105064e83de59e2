/*
 * Draws one book cell through AppUtils.BookCellContent, with a null third argument and a fixed
 * flag of 0x8.
 */
package app.ui.screens

import app.bookshelf.UiAction
import app.toc.support.AppUtils
import c0.p_2

class DraggableBookCellLambda(
    private val book: BookDetailData,
    private val onAction: (UiAction) -> Unit,
    private val selected: Boolean,
    private val enabled: Boolean,
) : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, flags: Int) {
        // If flags and 0xb equal 0x2 and composer.x() is true, only composer.L() runs and no cell
        // is drawn.
        if ((flags and 0xb) == 0x2 && composer.x()) {
            composer.L()
        } else {
            // a0 and Z run as a pair around the cell only while c0.d_2.K() is true.
            if (c0.d_2.K()) {
                c0.d_2.a0(
                    "jp.co.valnerio.lanbelix.ui.toc.library.components.DraggableBookCell.<anonymous> (DraggableBookCell.kt:29)",
                )
            }
            AppUtils.BookCellContent(book, onAction, null, selected, enabled, composer, 0x8)
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
        }
    }
}
