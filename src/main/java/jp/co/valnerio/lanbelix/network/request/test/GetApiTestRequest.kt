/*
 * Contract for probing a given base URL, yielding Unit on success or a failure result.
 */
package jp.co.valnerio.lanbelix.network.request.test

import kotlin.Unit

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse

interface GetApiTestRequest {

    suspend operator fun invoke(baseUrl: String): ResultOfReceivedResponse<Unit>
}
