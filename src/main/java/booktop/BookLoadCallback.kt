package booktop

import android.os.Handler
import android.os.Looper
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.domain.entity.display.Thumbnail
import app.permission3.ErrorCode as MessageKey
import app.permission3.LogLevel2 as MessageLevel
import app.error.errorMessage

/**
 * Receives the fetched book; errors and a missing entity both end in onError.
 */
class BookLoadCallback(
    private val onError: BookTopCallback,
    private val thumbnail: Thumbnail,
    private val fragment: BookTopFragment,
    private val skuId: String,
    private val subscriptionType: SubscriptionType,
    private val onSuccess: BookTopCallback,
) : (Exception?, BookEntity?) -> Unit {

    /**
     * An error wins even when an entity is also present.
     */
    override fun invoke(error: Exception?, entity: BookEntity?) {
        if (error != null) {
            onError.invoke(error)
        } else if (entity == null) {
            // A missing entity without an error becomes a warning-level message wrapped in an
            // Exception.
            val errorMessage = errorMessage(MessageLevel.WARNING, MessageKey.bookInfoNotFound)
            onError.invoke(Exception(errorMessage))
        } else {
            // The thumbnail is attached before the favorite lookup, so the display built later
            // includes it.
            entity.thumbnail = thumbnail
            val repo = fragment.appDelegate.bookStoreService
            val resultHandler = FavoriteResultHandler(
                entity, subscriptionType, skuId, fragment, onError, onSuccess
            )
            // Failures of the favorite lookup also end in onError.
            // The error goes on to onError; the favourite flag is read from the book store off the
            // main thread and handed to the result handler on it.
            val errorHandler: (Exception) -> Unit = { e -> onError.invoke(e) }
            // Looks up the favorite state of the book, then builds the display entity
            repo.run({
                val isFavorite = repo.bookFetcher.getFavoriteBooks().contains(skuId)
                Handler(Looper.getMainLooper()).post { resultHandler(isFavorite) }
            }, errorHandler)
        }
    }
}
