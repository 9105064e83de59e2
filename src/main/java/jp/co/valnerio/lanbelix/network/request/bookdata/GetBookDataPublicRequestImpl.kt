/*
 * Fetches public book data through BookDataService and turns every outcome into a
 * ResultOfReceivedResponse instead of throwing. The relative path comes from the BookKind applied
 * to the SKU id. A successful response yields the body's byte stream. An unsuccessful one becomes
 * an IOException failure carrying the HTTP code. An exception thrown by the call becomes a failure
 * with a fixed code.
 */
package jp.co.valnerio.lanbelix.network.request.bookdata

import app.model.BookKind
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import jp.co.valnerio.lanbelix.model.network.retrofit.GetResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForGetResponseNotSuccess
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import timber.log.Timber

/**
 * 公開データ配信サーバから情報を取得するリクエスト
 */
internal class GetBookDataPublicRequestImpl(
    private val bookDataService: BookDataService
) : GetBookDataPublicRequest {
    override suspend fun invoke(
        alcSkuId: String,
        kind: BookKind
    ): ResultOfReceivedResponse<InputStream> {
        // Computed before the try so both catch blocks can log which URL was being requested.
        val target = kind.path(alcSkuId)

        return try {
            val response = bookDataService.executeGetBookDataPublic(target)

            if (response.isSuccessful) {
                // ResponseBodyからInputStreamの取り出しに失敗する可能性があるので
                // IllegalStateExceptionを捕捉してログ出力する
                try {
                    // checkNotNull turns a missing body into the IllegalStateException caught
                    // below; the stream is returned unread, so the caller owns reading and closing
                    // it.
                    ResultOfReceivedResponse.Success(checkNotNull(response.body()?.byteStream()))
                } catch (e: IllegalStateException) {
                    val errorMsg = response.loadMsgForGetResponseNotSuccess()
                    Timber.e(e, errorMsg)
                    ResultOfReceivedResponse.Failure(e, response.code())
                }
            } else {
                // 403/404 とそれ以外の失敗とでログ出力を分ける
                val code = response.code()
                // Picks a logging lambda: 403 and 404 log as warnings, any other code, such as
                // 500, logs as an error.
                val logLevel =
                    if (code == HttpURLConnection.HTTP_FORBIDDEN || code == HttpURLConnection.HTTP_NOT_FOUND) {
                        { e: Throwable -> Timber.w(e) }
                    } else {
                        { e: Throwable -> Timber.e(e) }
                    }
                val errorMsg = response.loadMsgForGetResponseNotSuccess()
                val errorInstance = IOException(errorMsg)
                logLevel(errorInstance)
                ResultOfReceivedResponse.Failure(errorInstance, response.code())
            }
        } catch (e: SocketTimeoutException) {
            Timber.w(e, GetResponseNotReceivedMessage.loadMsgForApiUrl(target))
            // A timeout is reported as 504 even though no HTTP response arrived.
            ResultOfReceivedResponse.Failure(e, HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
        } catch (throwable: Throwable) {
            Timber.e(throwable, GetResponseNotReceivedMessage.loadMsgForApiUrl(target))
            // Any other throwable from the call is reported as 500.
            ResultOfReceivedResponse.Failure(throwable, HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }
}
