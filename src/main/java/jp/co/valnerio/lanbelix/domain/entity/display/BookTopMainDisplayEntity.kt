/*
 * Holds a book with its type string and alcSkuId, plus a selected tab that defaults to null; both
 * it and TabType implement Serializable for java.io serialization.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import java.io.Serializable

data class BookTopMainDisplayEntity (
    var type: String,
    var alcSkuId: String,
    var book: BookEntity,
    var selectedTabType: TabType? = null,
): Serializable {
    // 選択時のタブ種別
    enum class TabType(val rawValue: String): Serializable {
        AUDIO("audio"),
        READ("read"),
        QUIZ("quiz"),
        ;

        /**
         * Matching is case-sensitive: "quiz" gives QUIZ but "Quiz" gives null.
         */
        companion object {
            // rawValue に一致する種別、なければ null
            operator fun invoke(rawValue: String): TabType? =
                entries.firstOrNull { it.rawValue == rawValue }
        }
    }
}
