/*
 * Draws one row of a lazy book list. invoke reads the BookDetailData at index and hands it, with a
 * select callback and the three flags in order, to ScaffoldHelper.bookItem, then draws a divider.
 * The callback is an ActionMapper around onSelect, stored through composer.b0 and reused while
 * onSelect is unchanged.
 */
package app.coroutines

import app.items.ScaffoldHelper
import app.theme.TypographyHolder
import app.ui.screens.ActionMapper
import app.ui.screens.BookDetailData

class LazyItemContent(
    private val items: List<BookDetailData>,
    private val onSelect: (BookDetailData) -> Unit,
    private val flag1: Boolean,
    private val flag2: Boolean,
    private val flag3: Boolean
) : (androidx.compose.foundation.lazy.a_2, Int, c0.p_2, Int) -> Unit {
    override fun invoke(scope: androidx.compose.foundation.lazy.a_2, index: Int, composer: c0.p_2, changed: Int) {
        var i = changed
        // Bits 6 and 48 are filled in from composer.f(scope) and composer.d(index) when absent.
        // For example, changed 128 with both false gives 128|2|16 = 146, which passes the 147-mask
        // test. Changed 0 gives at most 2|16 or 4|32, so it always draws.
        if (i and 6 == 0) {
            i = (if (composer.f(scope)) 4 else 2) or i
        }
        if (i and 48 == 0) {
            i = i or if (composer.d(index)) 32 else 16
        }
        if (i and 147 == 146 && composer.x()) {
            composer.L()
        } else {
            if (c0.d_2.K()) c0.d_2.a0("androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            val entry = items.get(index)
            composer.R(1508864831)
            composer.R(1157054549)
            val select = onSelect
            val selectChanged = composer.f(select)
            var value = composer.G()
            // A new ActionMapper is made only when onSelect changed or composer.G() returned the
            // c0.l.a object itself.
            if (selectChanged || value === c0.l.a) {
                value = ActionMapper(1, select)
                composer.b0(value)
            }
            @Suppress("UNCHECKED_CAST")
            val selectAction: (BookDetailData) -> Unit = value as (BookDetailData) -> Unit
            composer.p(false)
            ScaffoldHelper.bookItem(entry, selectAction, flag1, flag2, flag3, composer, 8)
            // One unit high, full-width bar below the item
            G.c_2.a(
                androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.c(
                        androidx.compose.foundation.layout.c_2.d(
                            q0.n_2.a,
                            1
                        ), 1.0f
                    ),
                    TypographyHolder.dividerColor, x0.K_2.a
                ), composer, 0
            )
            composer.p(false)
            if (c0.d_2.K()) c0.d_2.Z()
        }
    }
}
