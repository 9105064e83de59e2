/*
 * Checks whether an API base URL responds by building a Retrofit client for that URL on each call
 * and issuing GET test/. Any 2xx status becomes Success(Unit). A non-2xx response becomes Failure
 * with its status code, a socket timeout becomes 504, and any other throwable becomes 500.
 */
package jp.co.valnerio.lanbelix.network.request.test

import kotlin.Unit

import com.squareup.moshi.Moshi

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException

import jp.co.valnerio.lanbelix.model.network.retrofit.GetResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForGetResponseNotSuccess
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.module.OkHttpClientForLanbelixApiV2WithSimple

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

import timber.log.Timber

class GetApiTestRequestImpl(
    private val moshi: Moshi,
    @OkHttpClientForLanbelixApiV2WithSimple
    private val client: OkHttpClient
) : GetApiTestRequest {

    override suspend fun invoke(baseUrl: String): ResultOfReceivedResponse<Unit> {
        return try {
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .create(TestService::class.java)

            val response = retrofit.executeGetTest()

            // Only the status is checked; the body is neither read nor required.
            if (response.isSuccessful) {
                ResultOfReceivedResponse.Success(Unit)
            } else {
                val error = IOException(loadMsgForGetResponseNotSuccess(response))

                Timber.e(error)

                ResultOfReceivedResponse.Failure(error, response.code())
            }

        } catch (e: SocketTimeoutException) {

            Timber.w(e, GetResponseNotReceivedMessage.loadMsgForApiUrl(baseUrl))

            ResultOfReceivedResponse.Failure(e, HttpURLConnection.HTTP_GATEWAY_TIMEOUT)

        } catch (e: Throwable) {

            Timber.e(e, GetResponseNotReceivedMessage.loadMsgForApiUrl(baseUrl))

            ResultOfReceivedResponse.Failure(e, HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }
}
