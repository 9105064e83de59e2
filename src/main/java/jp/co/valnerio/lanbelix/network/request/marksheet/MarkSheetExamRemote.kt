/*
 * Fetches and uploads mark-sheet exam records through a MarkSheetExamService built from the shared
 * ApiRetrofitProvider.retrofit. Both methods first compare the shared userToken with appUuid and
 * rebuild that Retrofit instance only when they differ, so calls from either method reuse one
 * client per appUuid.
 */
package jp.co.valnerio.lanbelix.network.request.marksheet

import analytics.events.ApiRetrofitProvider
import jp.co.valnerio.lanbelix.network.UserApiConnector
import jp.co.valnerio.lanbelix.network.request.UserApiPostRequestBody
import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse
import retrofit2.Response

class MarkSheetExamRemote : UserApiConnector() {
    override suspend fun <T> executeGetRequest(
        appUuid: String,
        modifiedAt: Long,
        offset: Int,
        limit: Int
    ): Response<UserApiGetResponse<T>> {
        // An empty token also takes this branch, so an empty appUuid stores an empty token again
        // and rebuilds the client on every call.
        if (ApiRetrofitProvider.userToken.isEmpty() || ApiRetrofitProvider.userToken != appUuid) {
            ApiRetrofitProvider.userToken = appUuid
            ApiRetrofitProvider.retrofit = ApiRetrofitProvider.provideRetrofit()
        }
        val retrofit = ApiRetrofitProvider.retrofit ?: ApiRetrofitProvider.provideRetrofit().also { ApiRetrofitProvider.retrofit = it }
        val service = retrofit.create(MarkSheetExamService::class.java)
        val result = service.executeGetMarkSheetExam(modifiedAt, offset, limit)
        // T is erased at runtime, so the body always holds GetMarkSheetExamResponse items whatever
        // T the caller names; a different T fails only when elements are read.
        @Suppress("UNCHECKED_CAST")
        return result as Response<UserApiGetResponse<T>>
    }

    override suspend fun <T> executePostRequest(
        appUuid: String,
        realmDataList: List<T>
    ): Response<UserApiPostResponse> {
        // Elements of any other type are dropped without error, so a list with none of them still
        // posts an empty payload.
        val postData = realmDataList
            .filterIsInstance<PostMarkSheetExamRequestBody>()
        val postRequestBody = UserApiPostRequestBody(postData)
        if (ApiRetrofitProvider.userToken.isEmpty() || ApiRetrofitProvider.userToken != appUuid) {
            ApiRetrofitProvider.userToken = appUuid
            ApiRetrofitProvider.retrofit = ApiRetrofitProvider.provideRetrofit()
        }
        val retrofit = ApiRetrofitProvider.retrofit
            ?: ApiRetrofitProvider.provideRetrofit().also { ApiRetrofitProvider.retrofit = it }
        val service = retrofit.create(MarkSheetExamService::class.java)
        return service.executePostMarkSheetExam(postRequestBody)
    }
}
