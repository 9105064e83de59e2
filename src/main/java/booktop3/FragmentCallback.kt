package booktop3

import app.error.ErrorReporter
import app.quiz2.ListenMode
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity

/**
 * The page tab's answer to loadBookWithUsage (loadAdCoroutine, kind 3): an error is shown and
 * [onResult] ends the loading state; otherwise the collected files are queued as this book's
 * READ_ALL download, whose completion reloads the page (BookTopPageFragment.onDownloadCompleted),
 * as the quiz tab queues its QUIZ_ALL download (booktop.BookStoreCallback kind 6).
 */
class FragmentCallback(
    private val fragment: BookTopPageFragment,
    private val kind: Int,
    private val onResult: BookTopOwnerLambda
) : (Exception?, List<ApiDownloadEntity>, Float?) -> Unit {
    override fun invoke(error: Exception?, downloads: List<ApiDownloadEntity>, size: Float?) {
        if (error != null) {
            onResult()
            fragment.showError(ErrorReporter.logLevelOf(error), ErrorReporter.errorCodeOf(error))
            return
        }
        fragment.appDel.getDownloadService().enqueue(fragment.skuId, ListenMode.READ_ALL, downloads, size)
    }
}
