package app.ui.callbacks

import jp.co.valnerio.lanbelix.domain.entity.display.BookListViewType
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the study book list (BookListFragment.loadBooks, the FAVORITE view): the favourite books'
 * infos are read from the book store off the main thread and handed to BookListLoadedLambda, which
 * gives onLoaded the page JSON; a failure goes to onError.
 */
class BookListLoadTask(
    val fragment: BookListFragment,
    val onLoaded: ResultCallbackLambda,
    val onError: ResultCallbackLambda,
    continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.requireContext()
        val app = fragment.appDel
        try {
            val books = withContext(Dispatchers.IO) {
                val store = app.bookStoreService.bookFetcher
                store.loadBookInfos(context, store.getFavoriteBooks())
            }
            BookListLoadedLambda(
                app.subscriptionService.getPlan2(),
                CourseType.ALL_QUIZ_BOOKS,
                BookListViewType.FAVORITE,
                onLoaded,
                fragment
            ).invoke(books)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onError.invoke(e)
        }
    }
}
