/*
 * Reads and uploads study-history records for one app UUID through a shared Retrofit instance held
 * in ApiRetrofitProvider. Both methods compare the stored userToken with the given appUuid and
 * rebuild the instance when it is empty or different. They build one if it is still null, and only
 * then create an ObmeVioService proxy. The GET path forwards the paging values unchanged. The POST
 * path wraps only those list items that are PostUserObmeVioRequestBody.
 */
package jp.co.valnerio.lanbelix.network.request.obmevio

import analytics.events.ApiRetrofitProvider

import jp.co.valnerio.lanbelix.network.UserApiConnector
import jp.co.valnerio.lanbelix.network.request.UserApiPostRequestBody
import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse

import retrofit2.Response

class ObmeVioRemote : UserApiConnector() {
    override suspend fun <T> executeGetRequest(
        appUuid: String,
        modifiedAt: Long,
        offset: Int,
        limit: Int
    ): Response<UserApiGetResponse<T>> {
        // Rebuild the Retrofit instance when the app UUID changes
        if (ApiRetrofitProvider.userToken.isEmpty() || ApiRetrofitProvider.userToken != appUuid) {
            ApiRetrofitProvider.userToken = appUuid
            ApiRetrofitProvider.retrofit = ApiRetrofitProvider.provideRetrofit()
        }

        // ApiRetrofitProvider.retrofit can be null, so this builds and caches an instance when the
        // check above left it unset, for example when the token already matched but no instance
        // had been stored yet.
        val retrofit = ApiRetrofitProvider.retrofit
            ?: ApiRetrofitProvider.provideRetrofit().also {
                ApiRetrofitProvider.retrofit = it
            }

        // A new service proxy is created on every call; only the Retrofit instance is reused
        // between calls.
        val service = retrofit.create(ObmeVioService::class.java)
        // The cast to T is unchecked, so callers must request the GetUserObmeVioResponse?
        // type.
        return service.executeGetObmeVio(
            modified = modifiedAt,
            offset = offset,
            limit = limit
        ) as Response<UserApiGetResponse<T>>
    }

    override suspend fun <T> executePostRequest(
        appUuid: String,
        realmDataList: List<T>
    ): Response<UserApiPostResponse> {
        // Elements of any other type are dropped without error, so a list holding none of this
        // type still sends a request whose body wraps an empty list.
        val typedRealmDataList = realmDataList.filterIsInstance<PostUserObmeVioRequestBody>()
        val postUserObmeVioRequestBody = UserApiPostRequestBody(typedRealmDataList)

        // Rebuild the Retrofit instance when the app UUID changes
        if (ApiRetrofitProvider.userToken.isEmpty() || ApiRetrofitProvider.userToken != appUuid) {
            ApiRetrofitProvider.userToken = appUuid
            ApiRetrofitProvider.retrofit = ApiRetrofitProvider.provideRetrofit()
        }

        val retrofit = ApiRetrofitProvider.retrofit
            ?: ApiRetrofitProvider.provideRetrofit().also {
                ApiRetrofitProvider.retrofit = it
            }

        val obmeVioService = retrofit.create(ObmeVioService::class.java)
        return obmeVioService.executePostObmeVio(postUserObmeVioRequestBody)
    }
}
