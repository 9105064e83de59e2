/*
 * Contract for posting quiz category used date bodies, returning an Int result or a failure.
 */
package jp.co.valnerio.lanbelix.network.request.library

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse

interface PostLibraryQuizCategoryUsedDateRequest {
    suspend operator fun invoke(body: List<PostLibraryQuizCategoryUsedDateRequestBody>): ResultOfReceivedResponse<Int>
}
