/*
 * On invoke, passes the stored values to gf.a_2.e. changed goes through c0.d_2.b0 with bit 1 set,
 * changed2 is passed unchanged, and changedFlags is not used.
 */
package app.coroutines

import app.ui.screens.BookDetailData

class SettingsContentComposable(
    private val items: List<BookDetailData>,
    private val enabled: Boolean,
    private val title: String,
    private val flag1: Boolean,
    private val flag2: Boolean,
    private val flag3: Boolean,
    private val onChange: (BookDetailData) -> Unit,
    private val changed: Int,
    private val changed2: Int
) : (c0.p_2, Int) -> Unit {
    override fun invoke(composer: c0.p_2, changedFlags: Int) {
        gf.a_2.e(
            items, enabled, title, flag1, flag2, flag3, onChange, composer,
            c0.d_2.b0(changed or 1), changed2
        )
    }
}
