/*
 * Serves as the base for user API connectors: connector hands out service interfaces from the
 * Retrofit held in ApiRetrofitProvider, which is rebuilt whenever a different app UUID is passed.
 * Subclasses implement paged GET and list POST calls.
 */
package jp.co.valnerio.lanbelix.network

import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse
import retrofit2.Response
import analytics.events.ApiRetrofitProvider

abstract class UserApiConnector {

    inline fun <reified T> connector(appUuid: String): T {
        with(ApiRetrofitProvider) {
            // Rebuild the shared Retrofit instance when the app UUID changes.
            if (userToken.isEmpty() || userToken != appUuid) {
                userToken = appUuid
                retrofit = provideRetrofit()
            }

            if (retrofit == null) {
                retrofit = provideRetrofit()
            }

            return retrofit!!.create(T::class.java)
        }
    }

    abstract suspend fun <T> executeGetRequest(
        lanbelixUserId: String,
        modifiedAt: Long,
        offset: Int,
        limit: Int
    ):
            Response<UserApiGetResponse<T>>

    abstract suspend fun <T> executePostRequest(
        apiKey: String, body: List<T>
    ): Response<UserApiPostResponse>
}
