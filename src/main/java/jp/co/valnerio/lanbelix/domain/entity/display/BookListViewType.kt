/*
 * Pairs each book list view kind with its string rawValue, so BookListViewType("course") yields
 * COURSE through the companion invoke.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

// 書籍一覧の表示タイプ
enum class BookListViewType(val rawValue: String) {
    FAVORITE("favorite"),
    USING("using"),
    PURCHASED("purchased"),
    COURSE("course"),
    ;

    companion object {
        // rawValue に一致する種別、なければ null
        operator fun invoke(rawValue: String): BookListViewType? =
            entries.firstOrNull { it.rawValue == rawValue }
    }
}
