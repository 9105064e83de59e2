/*
 * Reads and writes library usage, quiz usage and quiz-category used dates by passing each call
 * unchanged to the matching LibraryService endpoint on the retrofitV2 client. Each method builds
 * the service proxy anew and returns the raw Response, so HTTP errors arrive as non-successful
 * responses, while network failures surface as exceptions from the suspend call.
 */
package jp.co.valnerio.lanbelix.network.request

import jp.co.valnerio.lanbelix.domain.entity.LibraryQuizUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.LibraryUsageEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.BaseDataManager
import jp.co.valnerio.lanbelix.network.request.library.PostLibraryQuizCategoryUsedDateRequestBody
import jp.co.valnerio.lanbelix.network.response.library.GetLibraryQuizCategoryUsedDateResponse
import okhttp3.ResponseBody
import retrofit2.Response

class LibraryRemote(repo: Repository) : BaseDataManager(repo) {

    /**
     * lastUse is non-null here even though the service accepts null, so the last_use query
     * parameter is always sent.
     */
    suspend fun execGetLibraryQuiz(
        alcSkuId: String,
        lastUse: String
    ): Response<List<LibraryQuizUsageEntity>> {
        return retrofitV2.create(LibraryService::class.java)
            .executeGetLibraryQuiz(alcSkuId, lastUse)
    }

    suspend fun execGetLibraryQuizCategoryUsedDate(alcSkuId: String): Response<List<GetLibraryQuizCategoryUsedDateResponse>> {
        return retrofitV2.create(LibraryService::class.java)
            .executeGetLibraryQuizCategoryUsedDate(alcSkuId)
    }

    suspend fun execGetLibraryUsage(alcSkuId: String): Response<List<LibraryUsageEntity>> {
        return retrofitV2.create(LibraryService::class.java).executeGetLibraryUsage(alcSkuId)
    }

    suspend fun execPostLibraryQuiz(body: List<LibraryQuizUsageEntity>): Response<Void> {
        return retrofitV2.create(LibraryService::class.java).executePostLibraryQuiz(body)
    }

    /**
     * The raw ResponseBody holds the connection's stream until it is read or closed.
     */
    suspend fun execPostLibraryQuizCategoryUsedDate(body: List<PostLibraryQuizCategoryUsedDateRequestBody>): Response<ResponseBody> {
        return retrofitV2.create(LibraryService::class.java)
            .executePostLibraryQuizCategoryUsedDate(body)
    }

    suspend fun execPostLibraryUsage(body: LibraryUsageEntity): Response<Void> {
        return retrofitV2.create(LibraryService::class.java).executePostLibraryUsage(body)
    }
}
