package app.quiz2

import android.content.Context
import ui.sort.BillingRepository
import app.quiz.DownloadManager as BookDownloadManager
import app.quiz.BookFileLoader
import app.quiz.BookStore
import app.quiz.BookUsageRepository
import app.quiz.SubscriptionManager
import app.model.BookKind
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import com.android.billingclient.api.ProductDetails
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import java.util.Date
import app.userid.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.Thumbnail
import jp.co.valnerio.lanbelix.domain.repository.Repository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BookRepositoryManager(val repository: Repository, val bookSource: BookDownloadManager, val bookFetcher: BookStore, val skuChecker: SubscriptionManager, val bookCache: BookUsageRepository, bookFileLoader: BookFileLoader, val loadLanbelixUserId: LoadLanbelixUserIdUseCase
): BaseAsyncUseCase() {
    fun refreshBooks(
        context: Context,
        isMain: Boolean,
        alcSkuId: String,
        handleException: (Exception?, BookEntity?) -> Unit
    ) {
        // Runs on Main in GlobalScope, so the download is not tied to any screen's lifetime.
        GlobalScope.launch(Dispatchers.Main) {
            // ApiDownloadWork (not in the first commit), written from its callers (the offer screens
            // take (error, book)): the book's info is fetched again, then read with its purchase state
            // applied as loadBookCoroutine applies it.
            bookSource.downloadBook(context, alcSkuId, BookKind.BOOK_INFO, BookKind.BOOK_INFO_VER, {
                val book = try { bookFetcher.loadBookInfo(context, alcSkuId).also { skuChecker.applyPurchaseState(it, true) } } catch (e: Exception) { handleException(e, null); return@downloadBook }
                handleException(null, book)
            }, { e -> handleException(e, null) })
        }
    }

    /**
     * Any exception from loading the info or starting the query goes to handleException with an
     * empty second argument.
     */
    fun checkPurchase(context: Context, alcSkuId: String, handleException: (Exception?, String) -> Unit) {
        try {
            val bookInfo = bookFetcher.loadBookInfo(context, alcSkuId)
            // This id is the product queried with type "inapp".
            val productId = bookInfo.info.getIosProductId()
            // ResultCallback and ResultLambda (not in the first commit), written from this call: the
            // product's price goes back, or a price error for a billing response code.
            BillingRepository(context)
                .query(
                    productId,
                    "inapp",
                    false,
                    { list -> handleException(null, ((list as List<*>)[0] as ProductDetails).oneTimePurchaseOfferDetails?.formattedPrice ?: "") },
                    { _ -> handleException(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.bookStoreGetPriceFailure)), "") }
                )
        } catch (e: Exception) {
            handleException.invoke(e, "")
        }
    }

    fun loadCourseBooks(context: Context, courseType: CourseType, loadAll: Boolean, ignoreBooks: List<String>, callback:((ArrayList<Thumbnail>)->Unit)): ArrayList<Thumbnail> {

        val thumbnails = ArrayList<Thumbnail>()
        // The returned list is the same instance BookListFetcher appends to, filled before it is returned (the
        // callers build their page data from it at once, on their own background thread).
        runSafely(BookListFetcher(courseType, this, context, loadAll, ignoreBooks, thumbnails)) { callback(thumbnails) }
        return thumbnails
    }

    fun getThumbnail(context: Context, alcSkuId: String, isMain: Boolean, isNetwork: Boolean): Thumbnail {
        // With no local thumbnail, a fallback URL is returned at once. On main, a small-thumbnail
        // download is also started and its errors are ignored.
        val thumbnail = SubscriptionManager.getThumbnailDataUrl(context, alcSkuId, isNetwork)
        if (thumbnail == null) {
            if (isMain) {
                bookSource.downloadBook(
                    context,
                    alcSkuId,
                    BookKind.THUMBNAIL_SMALL, null,
                    // DownloadCallback's kind 9 (not in the first commit; as tasks.DispatchLambda's kind 9):
                    // the full thumbnail follows the small one.
                    { bookSource.downloadBook(context, alcSkuId, BookKind.THUMBNAIL, BookKind.THUMBNAIL_VER, {}, ExceptionHandler.IGNORE_ERROR) },
                    ExceptionHandler.IGNORE_ERROR
                )


            }
            // isNetwork chooses the full THUMBNAIL URL; otherwise THUMBNAIL_SMALL is used.
            val url = AppHelpers.getContentUrl(
                if (isNetwork) BookKind.THUMBNAIL else BookKind.THUMBNAIL_SMALL
                , alcSkuId
            ).toString()
            return Thumbnail(alcSkuId, url)
        } else
            return Thumbnail(alcSkuId, thumbnail)

    }

    /**
     * Never throws: a failure becomes (exception, false) and a success becomes (null, result).
     */
    fun checkBookOwnership(alcSkuId: String): Pair<Exception?, Boolean> {

        return try {
            val result = skuChecker.isPurchased(alcSkuId, true)
            Pair(null, result)
        } catch (e: Exception) {
            Pair(e, false)
        }

    }

    /**
     * Wraps a kind-0 BookActionTask, which records the sync time and syncs before onSuccess runs.
     */
    fun runWithCallbacks(alcSkuId: String, onSuccess: () -> Unit, handleException: (Exception) -> Unit, isMain: Boolean) {
        run(
            {
                // BookActionTask's kind 0 (that merged class stays out of the build): the sync time is
                // recorded, then onSuccess runs on Main.
                val date = Date()
                GlobalScope.launch(Dispatchers.Main) {
                    bookCache.updateLastSyncTime(alcSkuId, date)
                    onSuccess()
                }
            }, handleException
        )

    }

    fun clearLocalData(context: Context) {
        skuChecker.refreshStatus(context)
    }

}
