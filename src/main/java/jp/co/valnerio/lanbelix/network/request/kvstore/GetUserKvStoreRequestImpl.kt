/*
 * Wraps the GET calls of KvStoreService so callers get a ResultOfReceivedResponseFromKvStoreApi
 * instead of a raw Retrofit response. Each overload loads the user id, sends it as the appUuid
 * path value, and maps the reply. A success with a body becomes Success holding a one-element
 * list, a 404 becomes Success with an empty list, and any other status becomes Failure carrying
 * that code. Thrown errors are logged and turned into Failure, with timeouts given code 504.
 */
package jp.co.valnerio.lanbelix.network.request.kvstore

import app.usecase.LoadLanbelixUserIdUseCase as LoadBoocoUserIdUseCase
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import jp.co.valnerio.lanbelix.model.network.retrofit.GetResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForGetResponseNotSuccess
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromKvStoreApi
import jp.co.valnerio.lanbelix.network.response.GetUserKvStoreResponse
import jp.co.valnerio.lanbelix.network.response.UserKvStoreApiGetResponse
import timber.log.Timber

/**
 * ユーザーストアを取得するためのリクエストサービス
 */
class GetUserKvStoreRequestImpl(
    private val remote: KvStoreService,
    private val loadLanbelixUserId: LoadBoocoUserIdUseCase
) :
    GetUserKvStoreRequest {

    /** ユーザーストア取得リクエストの基準パス */
    private val endpoint: String = "user-kv-store/{appUuid}/"

    /**
     * Fetches the entries changed since modifiedAt, which is passed straight through as the
     * modified query value. For example, a 500 reply yields Failure(IOException, 500).
     */
    override suspend operator fun invoke(modifiedAt: Long): ResultOfReceivedResponseFromKvStoreApi {

        // Declared before the try so the catch blocks can still log it; if getUserId throws, the
        // log shows this initial value.
        var localUserId = ""
        val remoteErrorDetailLines = mutableListOf<UserKvStoreApiGetResponse<GetUserKvStoreResponse>>()
        try {
            localUserId = loadLanbelixUserId.getUserId()

            val response = remote.executeGetRequest(localUserId, modifiedAt)

            return if (response.isSuccessful && response.body() != null) {
                // body() is a method call and cannot be smart-cast, so checkNotNull gives the list
                // its non-null element type.
                remoteErrorDetailLines.add(checkNotNull(response.body()))
                ResultOfReceivedResponseFromKvStoreApi.Success(remoteErrorDetailLines) // json が存在する場合のみ
            } else if(response.code() == 404) {
                // jsonが存在しない場合は、まだ登録されていないものとして空の結果を返す
                ResultOfReceivedResponseFromKvStoreApi.Success(remoteErrorDetailLines)
            }else {
                // Wrapping the built message in an IOException lets this Failure carry a
                // Throwable, as the catch branches do.
                val errorMsg = IOException(loadMsgForGetResponseNotSuccess(response))
                Timber.tag(javaClass.simpleName).e(errorMsg)
                ResultOfReceivedResponseFromKvStoreApi.Failure( errorMsg, response.code())
            }
        } catch (e: SocketTimeoutException) {
            // This catch must stay ahead of the Throwable catch, which would otherwise take
            // timeouts and lose the 504 code; zeros fill the remaining numeric arguments of the
            // log message.
            Timber.tag(javaClass.simpleName).w(e, GetResponseNotReceivedMessage.loadMsgForApiV2(endpoint, 0, localUserId, modifiedAt, 0, 0))
            return ResultOfReceivedResponseFromKvStoreApi.Failure(e, HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
        } catch (e: Throwable) {
            Timber.tag(javaClass.simpleName).e(e, GetResponseNotReceivedMessage.loadMsgForApiV2(endpoint, 0, localUserId, modifiedAt, 0, 0))
            // This Failure is built without a status code.
            return ResultOfReceivedResponseFromKvStoreApi.Failure(e)
        }
    }

    /**
     * Follows the same flow as the modifiedAt overload, but filters by jsonKey and leaves modified
     * at its default.
     */
    override suspend operator fun invoke(jsonKey: String): ResultOfReceivedResponseFromKvStoreApi {

        var localUserId = ""
        val remoteErrorDetailLines = mutableListOf<UserKvStoreApiGetResponse<GetUserKvStoreResponse>>()
        try {
            localUserId = loadLanbelixUserId.getUserId()

            val response = remote.executeGetRequest(localUserId, jsonKey = jsonKey)

            return if (response.isSuccessful && response.body() != null) {
                remoteErrorDetailLines.add(checkNotNull(response.body()))
                ResultOfReceivedResponseFromKvStoreApi.Success(remoteErrorDetailLines) // json が存在する場合のみ
            } else if(response.code() == 404) {
                // jsonが存在しない場合は、まだ登録されていないものとして空の結果を返す
                ResultOfReceivedResponseFromKvStoreApi.Success(remoteErrorDetailLines)
            } else {
                val errorMsg = IOException(loadMsgForGetResponseNotSuccess(response))
                Timber.tag(javaClass.simpleName).e(errorMsg)
                ResultOfReceivedResponseFromKvStoreApi.Failure( errorMsg, response.code())
            }
        } catch (e: SocketTimeoutException) {
            // This overload has no sync time, so 0L is logged in its place.
            Timber.tag(javaClass.simpleName).w(e, GetResponseNotReceivedMessage.loadMsgForApiV2(endpoint, 0, localUserId, 0L, 0, 0))
            return ResultOfReceivedResponseFromKvStoreApi.Failure(e, HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
        } catch (e: Throwable) {
            Timber.tag(javaClass.simpleName).e(e, GetResponseNotReceivedMessage.loadMsgForApiV2(endpoint, 0, localUserId, 0L, 0, 0))
            return ResultOfReceivedResponseFromKvStoreApi.Failure(e)
        }
    }
}
