/*
 * Contract for fetching the service status as a ResultOfReceivedResponse wrapping
 * GetStatusResponse.
 */
package jp.co.valnerio.lanbelix.network.request.v1.status

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.response.v1.status.GetStatusResponse

interface GetStatusRequest {
    suspend operator fun invoke(): ResultOfReceivedResponse<GetStatusResponse>
}
