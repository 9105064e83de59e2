/*
 * Declares a suspend call that sends an ApiRequest and returns a received-response result whose
 * type the caller picks.
 */
package jp.co.valnerio.lanbelix.network.request.book

import jp.co.valnerio.lanbelix.domain.entity.ApiRequest
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse

interface PostBookDataApiRequest {
    suspend operator fun <T : Any> invoke(
        body: ApiRequest
    ): ResultOfReceivedResponse<T>
}
