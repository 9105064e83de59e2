/*
 * Rewrites every request for the end-user services. The appUuid is appended to the URL both as a
 * path segment and as a query parameter. Accept, Content-Type and the LANBELIX-APP-API-KEY header
 * are added. After one log line that pairs the original request with the response, the response is
 * returned unchanged. The line goes out at warning level for status 400 or more and at debug level
 * otherwise.
 */
package jp.co.valnerio.lanbelix.network.interceptor

import java.io.IOException
import java.util.Locale
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

/**
 * エンドユーザー向けサービス
 * で利用されるSaas共通ヘッダーを付与するために利用する
 */
class UserApiInterceptor(private val appUuid: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val mediaType: MediaType? = request.body?.contentType()
        val contentTypeValue: String = mediaType?.toString() ?: "application/json; charset=UTF-8"
        // Accept keeps only the type and subtype: text/plain; charset=UTF-8 gives text/plain.
        val accept: String = if (mediaType != null) {
            String.format(Locale.US, "%s/%s", mediaType.type, mediaType.subtype)
        } else {
            "application/json"
        }
        val httpUrlBuilder: HttpUrl.Builder = request.url.newBuilder()
            .addPathSegment(appUuid)
            .addQueryParameter("appUuid", appUuid)

        val newRequest = request.newBuilder()
            .url(httpUrlBuilder.build())
            .addHeader("Accept", accept)
            .addHeader("Content-Type", contentTypeValue)
            .addHeader("LANBELIX-APP-API-KEY", "YOUR_APP_API_KEY")
            .build()

        val response = chain.proceed(newRequest)
        // error logging
        val logMessage = "🚀request: %s\n💥response : %s".format(chain.request().toString(), response.toString())
        if (response.code >= 400) {
            val log = Timber.Forest
            log.tag("UserApiInterceptor")
            log.w(IOException(response.message), logMessage)
        } else {
            val log = Timber.Forest
            log.tag("UserApiInterceptor")
            log.d(logMessage)
        }

        return response
    }


}
