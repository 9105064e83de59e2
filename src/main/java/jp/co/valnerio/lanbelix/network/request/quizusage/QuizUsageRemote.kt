/*
 * Sends quiz-usage sync requests through a Retrofit client shared on UserApiRetrofitProvider,
 * which keeps the last app UUID as userToken. Both overrides first rebuild that shared client when
 * the stored token is empty or differs from appUuid. If the client is still null after that, they
 * build one. Only then do they create a QuizUsageService proxy and run the GET or POST.
 */
package jp.co.valnerio.lanbelix.network.request.quizusage

import analytics.events.ApiRetrofitProvider as UserApiRetrofitProvider

import jp.co.valnerio.lanbelix.network.UserApiConnector
import jp.co.valnerio.lanbelix.network.request.UserApiPostRequestBody
import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse

import retrofit2.Response
import retrofit2.Retrofit

class QuizUsageRemote : UserApiConnector() {

    /**
     * The service returns UserApiGetResponse<GetUserQuizUsageResponse>, so this cast to T is
     * unchecked and only holds when callers use that type.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun <T> executeGetRequest(
        appUuid: String,
        modifiedAt: Long,
        offset: Int,
        limit: Int
    ): Response<UserApiGetResponse<T>> {
        // Rebuild the Retrofit client when the app UUID changes
        if (UserApiRetrofitProvider.userToken.isEmpty() || UserApiRetrofitProvider.userToken != appUuid) {
            // If appUuid is empty, the token stays empty and every call rebuilds the client.
            UserApiRetrofitProvider.userToken = appUuid
            UserApiRetrofitProvider.retrofit = UserApiRetrofitProvider.provideRetrofit()
        }
        var retrofit: Retrofit? = UserApiRetrofitProvider.retrofit
        // This covers the case where the token already matches but no client was built yet.
        if (retrofit == null) {
            retrofit = UserApiRetrofitProvider.provideRetrofit()
            UserApiRetrofitProvider.retrofit = retrofit
        }
        return retrofit.create(QuizUsageService::class.java).executeGetQuizUsage(
            modifiedAt, offset, limit
        ) as Response<UserApiGetResponse<T>>
    }

    override suspend fun <T> executePostRequest(appUuid: String, realmDataList: List<T>): Response<UserApiPostResponse> {
        // Items of any other type are dropped without notice, and an empty result is still posted.
        val postUserQuizUsageRequestBodies = realmDataList.filterIsInstance<PostUserQuizUsageRequestBody>()
        val data = UserApiPostRequestBody(postUserQuizUsageRequestBodies)
        // Rebuild the Retrofit client when the app UUID changes
        if (UserApiRetrofitProvider.userToken.isEmpty() || UserApiRetrofitProvider.userToken != appUuid) {
            UserApiRetrofitProvider.userToken = appUuid
            UserApiRetrofitProvider.retrofit = UserApiRetrofitProvider.provideRetrofit()
        }
        var retrofit: Retrofit? = UserApiRetrofitProvider.retrofit
        if (retrofit == null) {
            retrofit = UserApiRetrofitProvider.provideRetrofit()
            UserApiRetrofitProvider.retrofit = retrofit
        }
        return retrofit.create(QuizUsageService::class.java).executePostQuizUsage(data)
    }
}
