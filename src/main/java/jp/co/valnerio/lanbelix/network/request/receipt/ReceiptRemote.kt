/*
 * Posts a receipt by building the receipt service from the inherited retrofit instance and
 * returning the raw Retrofit response.
 */
package jp.co.valnerio.lanbelix.network.request.receipt

import jp.co.valnerio.lanbelix.network.UserApiSimpleConnector
import jp.co.valnerio.lanbelix.network.response.receipt.PostReceiptResponse
import retrofit2.Response
import retrofit2.http.Body

class ReceiptRemote : UserApiSimpleConnector() {

    /**
     * The service is created on each call, and status checks are left to the caller.
     */
    suspend fun executePostRequest(@Body requestBody: PostReceiptRequestBody):
            Response<PostReceiptResponse> =
            retrofit
                    .create(ReceiptService::class.java)
                    .executePostReceiptAndroid(requestBody)
}
