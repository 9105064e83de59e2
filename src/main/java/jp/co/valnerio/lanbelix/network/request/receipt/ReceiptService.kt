/*
 * Declares the POST to user-receipt/ that sends a receipt body as UTF-8 JSON with a fixed app
 * API-key header. The reply is read as a PostReceiptResponse.
 */
package jp.co.valnerio.lanbelix.network.request.receipt

import jp.co.valnerio.lanbelix.network.response.receipt.PostReceiptResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** Registers a store purchase's receipt under the app UUID (API V2). */
interface ReceiptService {
    @POST("user-receipt/")
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=UTF-8",
        "LANBELIX-APP-API-KEY: YOUR_API_KEY"
    )
    suspend fun executePostReceiptAndroid(@Body requestBody: PostReceiptRequestBody): Response<PostReceiptResponse>
}
