/*
 * Implements the favorites get and post calls on top of the shared, mutable state in
 * ApiRetrofitProvider. Before each call, the provider's token and Retrofit instance are aligned
 * with the given appUuid. The token is assigned before provideRetrofit runs. A BookFavoriteService
 * is then created from that instance for the single request.
 */
package jp.co.valnerio.lanbelix.network.request.bookfavorite

import analytics.events.ApiRetrofitProvider
import jp.co.valnerio.lanbelix.network.UserApiConnector
import jp.co.valnerio.lanbelix.network.request.UserApiPostRequestBody
import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse
import retrofit2.Response

class BookFavoriteRemote : UserApiConnector() {
    override suspend fun <T> executeGetRequest(
        appUuid: String,
        modifiedAt: Long,
        offset: Int,
        limit: Int
    ): Response<UserApiGetResponse<T>> {

        // Rebuilds when the stored token differs from appUuid, so a request for another user never
        // reuses the previous user's instance.
        if (ApiRetrofitProvider.userToken.isEmpty() || ApiRetrofitProvider.userToken != appUuid) {
            ApiRetrofitProvider.userToken = appUuid
            ApiRetrofitProvider.retrofit = ApiRetrofitProvider.provideRetrofit()
        }
        // Covers the case where the token already matched but no Retrofit instance existed yet.
        val retrofit = ApiRetrofitProvider.retrofit ?: ApiRetrofitProvider.provideRetrofit()
        ApiRetrofitProvider.retrofit = retrofit

        val apiService = retrofit.create(BookFavoriteService::class.java)
        // Unchecked cast: the body actually holds GetUserBookFavoriteResponse items, so callers
        // must use that type as T.
        @Suppress("UNCHECKED_CAST")
        return apiService.executeGetBookFavorite(
            modifiedAt,
            offset,
            limit
        ) as Response<UserApiGetResponse<T>>
    }

    override suspend fun <T> executePostRequest(
        appUuid: String,
        realmDataList: List<T>,
    ): Response<UserApiPostResponse> {
        // Items that are not PostUserBookFavoriteRequestBody are dropped silently. A list with
        // none of them still posts, with no items.
        val requestBody = UserApiPostRequestBody(
            realmDataList
                .filterIsInstance<PostUserBookFavoriteRequestBody>()
        )

        if (ApiRetrofitProvider.userToken.isEmpty() || ApiRetrofitProvider.userToken != appUuid) {
            ApiRetrofitProvider.userToken = appUuid
            ApiRetrofitProvider.retrofit = ApiRetrofitProvider.provideRetrofit()
        }
        val retrofit = ApiRetrofitProvider.retrofit ?: ApiRetrofitProvider.provideRetrofit()
        ApiRetrofitProvider.retrofit = retrofit

        val apiService = retrofit.create(BookFavoriteService::class.java)
        return apiService.executePostBookFavorite(requestBody)
    }
}
