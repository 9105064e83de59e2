package jp.co.valnerio.lanbelix.model.booktop

/**
 * コード入力画面UI状態
 */
sealed class EnterCodeUiState {
    /**
     * デフォルト
     */
    object Default : EnterCodeUiState()

    /**
     * エラー
     *
     * @property errorMessage エラーメッセージ
     */
    class Error(val errorMessage: String) : EnterCodeUiState()

    /**
     * 成功
     */
    object Success : EnterCodeUiState()
}
