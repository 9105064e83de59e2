/*
 * Appends thumbnails for one course to the caller's results list, which is never cleared. Ids come
 * from the usage cache for ALL_QUIZ_BOOKS or the course's id list otherwise. Ids in ignoreBooks
 * are dropped. Each remaining id becomes a thumbnail requested with isMain true and isNetwork
 * false.
 */
package app.quiz2

import android.content.Context
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.Thumbnail

class BookListFetcher(
    val courseType: CourseType,
    val manager: BookRepositoryManager,
    val context: Context,
    val loadAll: Boolean,
    val ignoreBooks: List<String>,
    val results: ArrayList<Thumbnail>
) : () -> Unit {
    override fun invoke() {
        val rawBooks = when (courseType) {
            CourseType.ALL_QUIZ_BOOKS -> manager.bookCache.getIgnoreStudyBooks()
            else -> {
                manager.bookFetcher.loadCourseBookIds(context, courseType)
            }
        }
        // Filtering keeps the original order: raw a, b, c with ignoreBooks b leaves a, c.
        val filteredBooks = ArrayList<String>()
        rawBooks.forEach {
            if (!ignoreBooks.contains(it)) {
                filteredBooks.add(it)
            }
        }
        if (courseType != CourseType.ALL_QUIZ_BOOKS && !loadAll) {
            filteredBooks.forEach {
                results.add(
                    manager.getThumbnail(
                        context,
                        it,
                        true,
                        false
                    )
                )

            }
        } else {
            // For ALL_QUIZ_BOOKS or loadAll, each loaded info has its usage updated before
            // sortedLastUsePublishDate orders them, so thumbnails follow that order, not id order.
            val sortedBooks =
                BookEntity.sortedLastUsePublishDate(manager.bookFetcher.loadBookInfos(
                    context,
                    filteredBooks
                ).map { manager.bookCache.updateBookUsage(it);it }.toMutableList())
            sortedBooks.forEach {
                results.add(
                    manager.getThumbnail(
                        context,
                        it.info.alcSkuId,
                        true,
                        false
                    )
                )
            }
        }
    }
}
