/*
 * Posts a list of mark-sheet exam results in a single request through the retrofit client
 * available from UserApiSimpleConnector, returning only the status.
 */
package jp.co.valnerio.lanbelix.network.request

import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExamResultServer
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.UserApiSimpleConnector
import retrofit2.Response

class MarkSheetRemote(repo: Repository) : UserApiSimpleConnector() {

    suspend fun execMarkSheetResult(body: List<MarkSheetExamResultServer>): Response<Void> {
        return retrofit.create(MarkSheetService::class.java).executeMarkSheetResult(body)
    }
}
