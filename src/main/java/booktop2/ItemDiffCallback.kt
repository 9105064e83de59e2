/*
 * Gives DiffUtil its identity and content checks for several list types, selected by itemType.
 * Each mode casts both items to its own type, so a list may hold only that type or the cast
 * throws. areItemsTheSame compares a key field, and areContentsTheSame mostly relies on equals.
 */
package booktop2

import androidx.recyclerview.widget.DiffUtil.ItemCallback
import app.book.list.BookTopMenuItem as BookListItem
import booktop4.BookTopQuizHeader
import booktop4.PageListItem
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.BookSectionEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizCategorySub
import jp.co.valnerio.lanbelix.model.booktop.BookTopPdfLink
import jp.co.valnerio.lanbelix.realm.models.DBNewsData
import listitems.ItemKeys
import listitems.KeyedItem

class ItemDiffCallback(private val itemType: Int) : ItemCallback<Any>() {
    /**
     * DiffUtil consults this only for pairs that areItemsTheSame matched; mode 7 compares key and
     * value instead of using equals.
     */
    override fun areContentsTheSame(i: Any, other: Any) =
        when (itemType) {
            0 -> i == other
            1 -> i == other
            2 -> i == other
            3 -> i == other
            4 -> i == other
            5 -> i == other
            6 -> i == other
            7 -> {
                i as KeyedItem
                other as KeyedItem

                i.key == other.key && other.value == i.value
            }
            8 -> throw ClassCastException()
            9 -> i == other
            else -> i == other
        }

    override fun areItemsTheSame(a: Any, b: Any) =
        when (itemType) {
            // A link is identified by its name and url together, so changing either one counts as
            // removing one item and inserting another, not as a change.
            0 -> {
                a as BookTopPdfLink
                b as BookTopPdfLink

                a.name == b.name && a.url == b.url
            }
            1 -> {
                a as BookListItem
                b as BookListItem

                a.id == b.id
            }
            2 -> {
                a as BookTopQuizHeader
                b as BookTopQuizHeader

                a.quizCategoryMain == b.quizCategoryMain
            }
            3 -> {
                a as QuizCategorySub
                b as QuizCategorySub

                a.name == b.name
            }
            4 -> {
                a as PageListItem
                b as PageListItem

                // Pages are matched by index, so new content at the same index counts as a change
                // and not as a move.
                a.index == b.index
            }
            5 -> {
                a as BookSectionEntity
                b as BookSectionEntity

                a.data == b.data
            }
            6 -> {
                a as String
                b as String

                a == b
            }
            7 -> {
                a as KeyedItem
                b as KeyedItem

                // Items with this key never count as the same item
                val key = a.key
                if (key == ItemKeys.UNMATCHED_KEY) false else key == b.key
            }
            8 -> {
                throw ClassCastException()
            }
            9 -> {
                a as BookAudioEntity
                b as BookAudioEntity

                a.audioId == b.audioId
            }
            else -> {
                a as DBNewsData
                b as DBNewsData

                a.newsId == b.newsId
            }
        }
}
