package jp.co.valnerio.lanbelix.model.booktop

/**
 * ブックトップクイズイベント
 */
sealed class BookTopQuizEvent {
    /**
     * 再生イベント
     * @property mainCategory メインカテゴリ
     * @property subCategory サブカテゴリ
     */
    class PlayQuiz(val mainCategory: String, val subCategory: String): BookTopQuizEvent()

    /**
     * 購入イベント
     *
     */
    object PurchaseOffer: BookTopQuizEvent()
}
