/*
 * Loads book info for a SKU, applies its purchase state, saves it to the book cache when
 * saveToRealm is true, then reports (null, book) to the callback.
 */
package app.quiz2

import android.content.Context
import jp.co.valnerio.lanbelix.domain.entity.BookEntity

internal suspend fun loadBookCoroutine(
    manager: BookRepositoryManager,
    context: Context?,
    alcSkuId: String,
    saveToRealm: Boolean,
    callback: (Any?, Any?) -> Unit
) {
    // Any exception from loading, purchase state or saving reaches the callback as (e, null).
    try {
        val bookEntity = manager.bookFetcher.loadBookInfo(context, alcSkuId)
        manager.skuChecker.applyPurchaseState(bookEntity, true)
        if (!saveToRealm) {
            callback(null, bookEntity)
        } else {
            manager.bookCache.save(bookEntity);
            callback(null, bookEntity)
        }
    } catch (e: Exception) {
        callback(e, null)
    }
}
