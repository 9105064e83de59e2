package jp.co.valnerio.lanbelix.model.booktop

/**
 * ブックトップページイベント
 */
sealed class BookTopPageEvent {
    /**
     * 再生イベント
     *
     * @property pageNumber ページ番号
     */
    class PlayPage(val pageNumber: Int): BookTopPageEvent()

    /**
     * 購入イベント
     *
     */
    object PurchaseOffer: BookTopPageEvent()
}
