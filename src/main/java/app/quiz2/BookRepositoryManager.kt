package app.quiz2

import android.content.Context
import ui.sort.BillingRepository
import app.quiz.DownloadManager as BookDownloadManager
import app.quiz.BookFileLoader
import app.quiz.BookStore
import app.quiz.BookUsageRepository
import app.books.ResultLambda
import app.quiz.SubscriptionManager
import app.callbacks.DownloadCallback
import app.model.BookKind as DownloadKind
import app.common.AppHelpers
import app.purchase.ResultCallback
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
        handleException: (Exception?, String) -> Unit
    ) {
        // Runs on Main in GlobalScope, so the download is not tied to any screen's lifetime.
        GlobalScope.launch(Dispatchers.Main) {
            ApiDownloadWork(
                this@BookRepositoryManager,
                context,
                alcSkuId,
                isMain,
                handleException
            ).run()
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
            val codeHandler = ResultCallback(handleException, index = 1)
            BillingRepository(context)
                .query(
                    productId,
                    "inapp",
                    false,
                    ResultLambda(codeHandler, index = 0),
                    ResultLambda(codeHandler, index = 1)
                )
        } catch (e: Exception) {
            handleException.invoke(e, "")
        }
    }

    fun loadCourseBooks(context: Context, courseType: CourseType, loadAll: Boolean, ignoreBooks: List<String>, callback:((ArrayList<Thumbnail>)->Unit)): ArrayList<Thumbnail> {

        val thumbnails = ArrayList<Thumbnail>()
        // The returned list is the same instance BookListFetcher appends to.
        run(BookListFetcher(courseType, this, context, loadAll, ignoreBooks, thumbnails), callback)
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
                    DownloadKind.THUMBNAIL_SMALL, null,
                    DownloadCallback(this, context, alcSkuId, 9),
                    ExceptionHandler.IGNORE_ERROR
                )


            }
            // isNetwork chooses the full THUMBNAIL URL; otherwise THUMBNAIL_SMALL is used.
            val url = AppHelpers.getContentUrl(
                if (isNetwork) DownloadKind.THUMBNAIL else DownloadKind.THUMBNAIL_SMALL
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
            BookActionTask(
                this,
                alcSkuId,
                isMain,
                onSuccess
            ), handleException
        )

    }

    fun clearLocalData(context: Context) {
        skuChecker.refreshStatus(context)
    }

}
