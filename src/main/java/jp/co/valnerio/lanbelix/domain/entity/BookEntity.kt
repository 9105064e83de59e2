/*
 * A serializable book record that holds display, purchase, usage and pricing state. Equality and
 * hashing use only info.alcSkuId, so sets and maps treat two records with the same id as one book.
 * getLastUse merges the usage date and the quiz date. The companion sort orders books by
 * publication date and then by last use.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.valnerio.lanbelix.domain.entity.display.Thumbnail
import util.getCutoffDate

data class BookEntity (
    var thumbnail: Thumbnail? = null,
    var info: BookInfo,
    var isPurchased: Boolean = false,   // 購入済み
    var validCode: String? = null,
    var isUsing: Boolean = false,
    var isFavorite: Boolean = false,
    var usage: BookUsageEntity? = null,
    var usageQuiz: Date? = null, // 最終クイズ利用日時
    var isVisiblePurchased: Boolean = true,
    var isVisibleUsing: Boolean = true,
    var bookPrice: String? = null,
    var bookLink: BookLinkEntity? = null
): Serializable {

    // 比較関数を再定義する
    override fun equals(other: Any?): Boolean =
        if (this === other) {
        // 自分自身だったらtrueを返す
            true
        } else {
        // キャストできなかったらnullが代入される
            val entity: BookEntity? = other as? BookEntity
            if ( entity != null ) {
                // alcSkuIdだけの比較にする
                info.alcSkuId == entity.info.alcSkuId
            } else {
                // キャスト失敗でnullだったのでfalseを返す
                false
            }
        }

    // equalsに合わせてalcSkuIdだけでハッシュを計算する
    override fun hashCode(): Int = info.alcSkuId.hashCode()

    fun getAuthorJointedString(): String {
        // Joins authors with the Japanese comma. For example, ["A","B"] becomes "A、B", and an
        // empty author list gives "".
        var joint = ""
        for (author in info.author) {
            joint = if (joint.isNotEmpty()) {
                "$joint、$author"
            } else {
                author
            }
        }
        return joint
    }

    fun getLastUse(): Date? {
        // A missing date is replaced with the cutoff date, which marks it as absent so the two
        // dates can be compared.
        val lastUse = usage?.lastUse ?: getCutoffDate()
        val lastUseQuiz = usageQuiz ?: getCutoffDate()

        // The result is null only when both dates are missing or equal the cutoff.
        if (lastUse == getCutoffDate() &&
            lastUseQuiz == getCutoffDate()) {
            return null
        }

        // On a tie, the usage date is returned.
        return if (lastUse >= lastUseQuiz) lastUse else lastUseQuiz
    }

    companion object {
        /**
         * Sorts the given list in place and returns that same list.
         */
        fun sortedLastUsePublishDate(list: MutableList<BookEntity>): List<BookEntity> {
            if (list.size > 1) {
                list.sortByDescending {
                    var date: Date? = null
                    try {
                        // A new formatter is created for each element. A date that fails to parse
                        // is treated as the cutoff date.
                        date = SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN).parse(it.info.publicationDate)
                    } catch (_: Exception) {
                    }
                    // Dateがnullでないことを保証するためにデフォルト値を代入
                    date ?: getCutoffDate()
                }
            }
            // The second sort is stable, so books with equal last-use dates, including books never
            // used, keep their publication-date order from the first sort.
            if (list.size > 1) {
                list.sortByDescending {
                    // Dateがnullでないことを保証するためにデフォルト値を代入
                    it.getLastUse() ?: getCutoffDate()
                }
            }
            return list
        }
    }
}
