/*
 * Holds eight screen values and a changed mask. On invoke, it passes them in constructor order to
 * o4.f_2.a with the composer, ignoring changedFlags. changed is sent with bit 1 set through
 * c0.d_2.b0, so 6 becomes 7.
 */
package app.coroutines

import app.bookshelf.AudioLibraryViewModel
import app.bookshelf.LibraryScreenLambda
import app.bookshelf.PdfLibraryViewModel
import app.bookshelf.SkuEventHandler
import app.bookshelf.SkuListViewModel
import app.bookshelf.SyncingBookStore

class ScreenContentComposable(
    private val state: SkuListViewModel,
    private val callbacks: PdfLibraryViewModel,
    private val events: SyncingBookStore,
    private val navigation: AudioLibraryViewModel,
    private val navigator: A.U,
    private val list: LibraryScreenLambda,
    private val first: SkuEventHandler,
    private val second: SkuEventHandler,
    private val changed: Int
) : (c0.p_2, Int) -> Unit {
    override fun invoke(composer: c0.p_2, changedFlags: Int) {
        o4.f_2.a(
            state, callbacks, events, navigation, navigator, list, first, second, composer,
            c0.d_2.b0(changed or 1)
        )
    }
}
