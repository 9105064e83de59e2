/*
 * Sends book-usage sync requests through a Retrofit client shared on ApiRetrofitProvider, whose
 * userToken records the app UUID the client was built for. Each method first compares that token
 * with the incoming appUuid, and rebuilds the client when they differ, so the two calls must run
 * with the UUID they mean to use. Each then creates a BookUsageService from the current client.
 * GET passes the paging values straight through, and POST uploads only the
 * PostUserBookUsageRequestBody items it is given.
 */
package jp.co.valnerio.lanbelix.network.request.bookusage

import analytics.events.ApiRetrofitProvider
import jp.co.valnerio.lanbelix.network.UserApiConnector
import jp.co.valnerio.lanbelix.network.request.UserApiPostRequestBody
import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse
import retrofit2.Response

class BookUsageRemote : UserApiConnector() {
    override suspend fun <T> executeGetRequest(
        appUuid: String,
        modifiedAt: Long,
        offset: Int,
        limit: Int
    ): Response<UserApiGetResponse<T>> {
        // Rebuild the shared client whenever the app UUID changes
        if (ApiRetrofitProvider.userToken.isEmpty() || ApiRetrofitProvider.userToken != appUuid) {
            ApiRetrofitProvider.userToken = appUuid
            ApiRetrofitProvider.retrofit = ApiRetrofitProvider.provideRetrofit()
        }

        // When retrofit is still null here, a client is built and stored so later calls reuse it
        // instead of building another.
        val service = (ApiRetrofitProvider.retrofit ?: ApiRetrofitProvider.provideRetrofit().apply {
            ApiRetrofitProvider.retrofit = this
        }).create(BookUsageService::class.java)

        // The cast is unchecked: the service's elements are GetUserBookUsageResponse, whatever T
        // the caller names.
        return service.executeGetBookUsage(modifiedAt, offset, limit) as  Response<UserApiGetResponse<T>>
    }

    override suspend fun <T> executePostRequest(appUuid: String, realmDataList: List<T>): Response<UserApiPostResponse> {
        // filterIsInstance silently drops elements of other types, so a list with none of them
        // still posts an empty list.
        val body = UserApiPostRequestBody(
            realmDataList.filterIsInstance<PostUserBookUsageRequestBody>().toList()
        )

        // Rebuild the shared client whenever the app UUID changes
        if (ApiRetrofitProvider.userToken.isEmpty() || ApiRetrofitProvider.userToken != appUuid) {
            ApiRetrofitProvider.userToken = appUuid
            ApiRetrofitProvider.retrofit = ApiRetrofitProvider.provideRetrofit()
        }

        return (ApiRetrofitProvider.retrofit ?: ApiRetrofitProvider.provideRetrofit().apply {
            ApiRetrofitProvider.retrofit = this
        }).create(BookUsageService::class.java).executePostBookUsage(body)
    }
}
