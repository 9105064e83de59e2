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
    /**
     * Adds the same headers as UserApiInterceptor but leaves the URL unchanged and adds no
     * appUuid.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val client = chain.request()
        val mediaType = client.body?.contentType()
        val contentTypeValue = mediaType?.toString() ?: "application/json; charset=UTF-8"
        val accept: String =
            if (mediaType != null)
                String.format(
                    Locale.US, "%s/%s",
                    mediaType.type, mediaType.subtype
                )
            else "application/json"

        val httpUrlBuilder = client.url.newBuilder()

        // リクエストの生成
        val httpRequestBuilder = client.newBuilder()
            .url(httpUrlBuilder.build())

        // ヘッダ情報の付与
        httpRequestBuilder.addHeader("Accept", accept)
        // addHeader appends, so a Content-Type already on the request stays next to this one.
        httpRequestBuilder.addHeader("Content-Type", contentTypeValue)
        httpRequestBuilder.addHeader(
            "LANBELIX-APP-API-KEY",
            "YOUR_APP_API_KEY"
        )

        // リクエスト生成
        val request = chain.proceed(httpRequestBuilder.build())

        // ログ出力
        if (request.code >= 400) {
            // The logged request is the original one, without the headers added above.
            val str = String.format("request: %s\nresponse : %s", chain.request().toString(), request.toString())
            Timber.e(IOException(request.message), str)
        } else {
            Timber.d(request.toString())
        }

        return request
    }
}
