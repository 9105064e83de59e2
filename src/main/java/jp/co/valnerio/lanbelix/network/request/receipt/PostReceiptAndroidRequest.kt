/*
 * Declares the callable contract for posting an Android purchase receipt, returning the server
 * reply wrapped in a received-response result.
 */
package jp.co.valnerio.lanbelix.network.request.receipt

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.response.receipt.PostReceiptResponse

interface PostReceiptAndroidRequest {
    suspend operator fun invoke(
        body: PostReceiptRequestBody
    ):
            ResultOfReceivedResponse<PostReceiptResponse>
}
