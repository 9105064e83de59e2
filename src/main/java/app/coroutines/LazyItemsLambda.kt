/*
 * Picks one of three behaviors by kind. Kind 0 maps an index to that book's alcSkuId, and kind 1
 * reads the item at an index and returns null. Any other kind, for a non-empty list, passes items
 * joined through io.sentry.okhttp.c_2.i, with "proxies", to value's o, and returns Unit.
 */
package app.coroutines

import app.ui.screens.BookDetailData
import io.sentry.O_2

class LazyItemsLambda(
    private val items: List<Any?>,
    private val kind: Int
) : (Any) -> Any? {
    override fun invoke(value: Any): Any? {
        return when (kind) {
            0 -> ItemLabelGetter.invoke(items.get(value as Int) as BookDetailData)
            1 -> {
                items.get(value as Int)
                null
            }
            else -> {
                val span = value as O_2
                if (items.isNotEmpty()) {
                    span.o(items.joinToString(
                        transform = io.sentry.okhttp.c_2.i
                    ), "proxies")
                }
                Unit
            }
        }
    }
}
