package jp.co.valnerio.lanbelix.domain.entity.display

import jp.co.valnerio.lanbelix.domain.entity.BookEntity

// 表示する書籍一覧のモデル
data class BookListDisplayEntity (
    var type: SubscriptionType,
    var courseType: CourseType,
    var viewType: BookListViewType,
    var books:List<BookEntity>
)
