/*
 * Adds Accept, Content-Type and the LANBELIX-APP-API-KEY header to every request, sends it down
 * the chain and returns the response unchanged after logging it. The class is open, so subclasses
 * may override intercept. Statuses of 400 or higher are logged at error level with the request as
 * it was before the headers were added; other statuses are logged at debug level.
 */
package jp.co.valnerio.lanbelix.network.interceptor

import java.io.IOException
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * エンドユーザー向けサービス
 * で利用されるSaas共通ヘッダーを付与するために利用する
 */
open class BasicUserApiInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val mediaType = request.body?.contentType()
        val contentTypeValue = mediaType?.toString() ?: "application/json; charset=UTF-8"
        // Accept keeps only the type and subtype, so multipart/form-data; boundary=x gives
        // multipart/form-data.
        val accept: String =
            if (mediaType != null)
                String.format(
                    Locale.US, "%s/%s",
                    mediaType.type, mediaType.subtype
                )
            else "application/json"

        val httpUrlBuilder = request.url.newBuilder()

        // リクエストの生成
        val httpRequestBuilder = request.newBuilder()
            .url(httpUrlBuilder.build())

        // ヘッダ情報の付与
        httpRequestBuilder.addHeader("Accept", accept)
        httpRequestBuilder.addHeader("Content-Type", contentTypeValue)
        httpRequestBuilder.addHeader(
            "LANBELIX-APP-API-KEY",
            "YOUR_APP_API_KEY"
        )

        // リクエスト生成
        val response = chain.proceed(httpRequestBuilder.build())

        // ログ出力
        if (response.code >= 400) {
            val logMessage = String.format("request: %s\nresponse : %s", chain.request().toString(), response.toString())
            Timber.e(IOException(response.message), logMessage)
        } else {
            Timber.d(response.toString())
        }

        return response
    }
}
