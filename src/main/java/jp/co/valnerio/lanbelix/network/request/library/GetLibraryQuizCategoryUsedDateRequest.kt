/*
 * Contract for fetching quiz category used dates for one alcSkuId, wrapped as success or failure.
 */
package jp.co.valnerio.lanbelix.network.request.library

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.response.library.GetLibraryQuizCategoryUsedDateResponse

interface GetLibraryQuizCategoryUsedDateRequest {
    suspend operator fun invoke(alcSkuId: String): ResultOfReceivedResponse<List<GetLibraryQuizCategoryUsedDateResponse>>
}
