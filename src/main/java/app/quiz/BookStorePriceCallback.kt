/*
 * Turns a price lookup result into an (error, price) call on UsageFetchCallback. A product list
 * yields the first product's price. An Int, or a missing or empty price, yields a NOTICE-level
 * price-failure error with an empty string.
 */
package app.quiz

import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.resources.util.StoreProduct
import app.usage.UsageFetchCallback

/**
 * 商品の価格取得の結果を受け取り、価格またはエラーをコールバックに渡す。
 */
class BookStorePriceCallback(
    private val callback: UsageFetchCallback,
) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        // An argument that is neither a List nor an Int matches no branch, so the callback is
        // never called for it.
        when (any) {
            is List<*> -> {
                // Only the first product is read. An empty list counts as a failure.
                val usageValue = (any.firstOrNull() as StoreProduct?)
                    ?.priceInfo()
                    ?.price
                if (usageValue.isNullOrEmpty()) {
                    val error = Exception(AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, ErrorCode.bookStoreGetPriceFailure))
                    callback(error, "")
                } else {
                    callback(null, usageValue)
                }
            }
            is Int -> {
                val error = Exception(AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, ErrorCode.bookStoreGetPriceFailure))
                callback(error, "")
            }
        }
    }
}
