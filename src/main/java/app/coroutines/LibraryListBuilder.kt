/*
 * Either feeds a book list to H.h_2.Q or starts PDF downloading, chosen by kind. source and
 * callback are typed Any and cast inside invoke, so objects meant for the other kind throw
 * ClassCastException only when invoked.
 */
package app.coroutines

import app.ui.screens.BookDetailData
import app.viewflow.DialogListener
import app.lanbelix.viewflow.PdfRetryAction
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity

class LibraryListBuilder(
    private val source: Any,
    private val callback: Any,
    private val flag1: Boolean,
    private val flag2: Boolean,
    private val flag3: Boolean,
    private val kind: Int
) : (Any) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                // Q receives the count, a lambda mapping an index to its book's alcSkuId, a lambda
                // returning null, and the row content wrapped in k0.a_2.
                val items = source as List<BookDetailData>
                (value as H.h_2).Q(
                    items.size,
                    LazyItemsLambda(items, 0),
                    LazyItemsLambda(items, 1),
                    k0.a_2(
                        LazyItemContent(items, callback as (BookDetailData) -> Unit, flag1, flag2, flag3),
                        true,
                        -632812321
                    )
                )
            }
            else -> {
                val list = value as List<*>
                // DialogListener and both PdfRetryAction kinds, 0 and 1, use callback's activity,
                // while startDownloading runs on source's.
                val activity = callback as PDFActivity
                (source as PDFActivity).startDownloading(
                    list,
                    DialogListener(activity, 1),
                    PdfRetryAction(activity, flag1, flag2, flag3, 0),
                    PdfRetryAction(activity, flag1, flag2, flag3, 1)
                )
            }
        }
    }
}
