/*
 * Posts the receipt body to the server in a suspending call and only logs the outcome. The caller
 * gets no result back, whether the request succeeds or fails.
 */
package app.quiz

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.request.receipt.PostReceiptAndroidRequestImpl
import jp.co.valnerio.lanbelix.network.request.receipt.PostReceiptRequestBody
import timber.log.Timber

/**
 * レシート情報をサーバーに送信する。
 */
class RegisterReceipt(private val body: PostReceiptRequestBody) {
    @Suppress("UnnecessaryVariable")
    suspend operator fun invoke() {
        val response = PostReceiptAndroidRequestImpl()(body)
        when (response) {
            is ResultOfReceivedResponse.Success -> {
                val result = response.result
                Timber.d("isRegistered : %s", result.isRegistered)
            }
            else -> {
                // Every non-Success response is cast to Failure, so any other response subtype
                // would throw ClassCastException here.
                val throwable = (response as ResultOfReceivedResponse.Failure).throwable
                Timber.e(throwable)
            }
        }
    }
}
