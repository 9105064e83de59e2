/*
 * Sends GET and POST calls for quiz category used dates through the shared Retrofit instance held
 * by ApiRetrofitProvider. Both calls first compare the stored userToken with appUuid and rebuild
 * Retrofit on a mismatch. They then create QuizCategoryUsedDateService from that instance. Because
 * the token and client are shared state, a call made with a different appUuid replaces the client
 * for every later caller.
 */
package jp.co.valnerio.lanbelix.network.request.quizcategoryuseddate

import analytics.events.ApiRetrofitProvider
import jp.co.valnerio.lanbelix.network.UserApiConnector
import jp.co.valnerio.lanbelix.network.request.UserApiPostRequestBody
import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse
import retrofit2.Response

class QuizCategoryUsedDateRemote : UserApiConnector()  {
    /**
     * appUuid only selects the token. The paging values go straight through as the modified,
     * offset and limit query parameters.
     */
    override suspend fun <T> executeGetRequest(
        appUuid: String,
        modifiedAt: Long,
        offset: Int,
        limit: Int
    ): Response<UserApiGetResponse<T>> {
        // For example, a stored token of "a" with appUuid "b" triggers a rebuild, while "b" with
        // "b" reuses the existing client.
        if(ApiRetrofitProvider.userToken.isEmpty() || ApiRetrofitProvider.userToken != appUuid) {
            ApiRetrofitProvider.userToken = appUuid
            ApiRetrofitProvider.retrofit = ApiRetrofitProvider.provideRetrofit()
        }
        // If retrofit is still null, a new instance is built and stored so that later calls reuse
        // it.
        val retrofitService = ApiRetrofitProvider.retrofit?.create(QuizCategoryUsedDateService::class.java) ?: ApiRetrofitProvider.provideRetrofit().let {
            ApiRetrofitProvider.retrofit = it
            return@let it.create(QuizCategoryUsedDateService::class.java)
        }
        // The service's response type is fixed, so this cast only relabels the type parameter as
        // the caller's T.
        return retrofitService.executeGetQuizCategoryUsedDate(modifiedAt, offset, limit) as Response<UserApiGetResponse<T>>
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun <T> executePostRequest(
        appUuid: String,
        realmDataList: List<T>
    ): Response<UserApiPostResponse> {
        // Elements that are not PostUserQuizCategoryUsedDateRequestBody are dropped without error,
        // and an empty result is still posted.
        val listFilter = realmDataList.filterIsInstance<PostUserQuizCategoryUsedDateRequestBody>()
        val postRequestBody = UserApiPostRequestBody(listFilter)

        if(ApiRetrofitProvider.userToken.isEmpty() || ApiRetrofitProvider.userToken != appUuid) {
            ApiRetrofitProvider.userToken = appUuid
            ApiRetrofitProvider.retrofit = ApiRetrofitProvider.provideRetrofit()
        }

        val retrofitService = ApiRetrofitProvider.retrofit?.create(QuizCategoryUsedDateService::class.java) ?: ApiRetrofitProvider.provideRetrofit().let {
            ApiRetrofitProvider.retrofit = it
            return@let it.create(QuizCategoryUsedDateService::class.java)
        }

        return retrofitService.executePostQuizCategoryUsedDate(postRequestBody)
    }
}
