/*
 * Serves user-news reads and writes through the single Retrofit instance held in
 * ApiRetrofitProvider. The instance is rebuilt whenever the ID passed in differs from the stored
 * token, so each call runs on the client for that user. The generic get and post of
 * UserApiConnector are narrowed here to the user-news types.
 */
package jp.co.valnerio.lanbelix.network.request.news

import analytics.events.ApiRetrofitProvider
import jp.co.valnerio.lanbelix.network.UserApiConnector
import jp.co.valnerio.lanbelix.network.request.UserApiPostRequestBody
import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse
import jp.co.valnerio.lanbelix.network.response.news.GetUserNewsResponse
import retrofit2.Response

/** The user-news records through the per-user API client, as the other record remotes do. */
class NewsRemote : UserApiConnector() {
    private fun service(appUuid: String): UserNewsService {
        // An empty token or a different ID stores the new ID first and only then rebuilds the
        // client.
        if (ApiRetrofitProvider.userToken.isEmpty() || ApiRetrofitProvider.userToken != appUuid) {
            ApiRetrofitProvider.userToken = appUuid
            ApiRetrofitProvider.retrofit = ApiRetrofitProvider.provideRetrofit()
        }
        // A null retrofit is built here and kept, even when the token already matches.
        return (ApiRetrofitProvider.retrofit ?: ApiRetrofitProvider.provideRetrofit().also {
            ApiRetrofitProvider.retrofit = it
        }).create(UserNewsService::class.java)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun <T> executeGetRequest(lanbelixUserId: String, modifiedAt: Long, offset: Int, limit: Int): Response<UserApiGetResponse<T>> =
        service(lanbelixUserId).executeGetUserNews(modifiedAt, offset, limit) as Response<UserApiGetResponse<T>>

    /**
     * apiKey is used as the ID for the client switch. Only GetUserNewsResponse items are posted,
     * and any other element is dropped silently.
     */
    override suspend fun <T> executePostRequest(apiKey: String, body: List<T>): Response<UserApiPostResponse> =
        service(apiKey).executePostUserNews(UserApiPostRequestBody(body.filterIsInstance<GetUserNewsResponse>()))
}
