package app.markresult

import jp.co.valnerio.lanbelix.domain.entity.ObmeVioSendEntity

/**
 * 学習履歴送信結果を受け取るハンドラ
 */
object ObmeVioSendHandler {

    /**
     * 一時停止時の学習履歴送信成功時の処理です（何もしません）
     */
    val PAUSE_SUCCESS: (ObmeVioSendEntity) -> Unit = {
    }

    /**
     * 一時停止時の学習履歴送信失敗時の処理です（何もしません）
     */
    val PAUSE_ERROR: (Throwable?) -> Unit = {
    }

    /**
     * 学習履歴送信成功時の処理です（何もしません）
     */
    val SUCCESS_2: (ObmeVioSendEntity) -> Unit = {
    }

    /**
     * 学習履歴送信失敗時の処理です（何もしません）
     */
    val ERROR_2: (Exception?) -> Unit = {
    }

    /**
     * 学習履歴送信成功時の処理です（何もしません）
     */
    val SUCCESS_3: (ObmeVioSendEntity) -> Unit = {
    }

    /**
     * 学習履歴送信失敗時の処理です（何もしません）
     */
    val ERROR_3: (Exception?) -> Unit = {
    }

    /**
     * 学習履歴送信成功時の処理です（何もしません）
     */
    val SUCCESS_4: (ObmeVioSendEntity) -> Unit = {
    }

    /**
     * 学習履歴送信失敗時の処理です（何もしません）
     */
    val ERROR_4: (Exception?) -> Unit = {
    }
}
