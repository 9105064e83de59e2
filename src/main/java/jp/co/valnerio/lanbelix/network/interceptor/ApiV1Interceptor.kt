/*
 * Adds JSON content headers to every request, and the X-LanbelixToken header only when a course
 * access token is stored. The token is read from the key-value store on each call, so a token
 * saved between requests applies to the next one. The response is logged under the apiRoot tag and
 * then returned unchanged.
 */
package jp.co.valnerio.lanbelix.network.interceptor

import app.storage2.KvStoreHolder
import app.storage2.LoadCourseAccessToken
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * Adds JSON headers and, when a course access token is stored, the X-LanbelixToken header, then logs
 * the response.
 */
class ApiV1Interceptor @Inject constructor(
    private val loadCourseAccessToken: LoadCourseAccessToken,
) : Interceptor {
    // API v1にリクエストを送信するためのインターセプター
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val mediaType = request.body?.contentType()
        // With no body, or a body with no media type, Content-Type falls back to JSON with UTF-8;
        // otherwise the body's own media type, parameters included, is copied.
        val contentTypeValue = mediaType?.toString() ?: "application/json; charset=UTF-8"
        // Accept drops parameters: a body of application/json; charset=UTF-8 gives Accept
        // application/json.
        val accept: String =
            if (mediaType != null)
                String.format(
                    Locale.US, "%s/%s",
                    mediaType.type, mediaType.subtype
                )
            else "application/json"
        // The injected LoadCourseAccessToken must also implement KvStoreHolder, or this cast
        // throws ClassCastException; a missing key reads as an empty string.
        val token = (loadCourseAccessToken as KvStoreHolder).kvStore
            .getString(RepositoryKvStore.DataKeys.CourseAccessToken, "")
        // An empty token sends no X-LanbelixToken header.
        val response = if (token.isEmpty()) {
            chain.proceed(
                request.newBuilder()
                    .addHeader("Content-Type", contentTypeValue)
                    .addHeader("Accept", accept)
                    .build()
            )
        } else {
            val requestBuilder = request.newBuilder()
                .addHeader("Content-Type", contentTypeValue)
                .addHeader("Accept", accept)
            requestBuilder.addHeader("X-LanbelixToken", token)
            chain.proceed(requestBuilder.build())
        }
        // error logging
        if (response.code >= 400) {
            val logMessage = StringBuilder()
            // chain.request() is the request before the headers were added, so the logged request
            // does not show them.
            logMessage.append("request: ").append(chain.request()).append("\n")
            logMessage.append("response : ").append(response).append("")
            val log = Timber.Forest
            // Timber's tag applies only to the next log call, so it is set again right before each
            // one.
            log.tag("apiRoot")
            log.w(IOException(response.message), logMessage.toString())
        } else {
            val log = Timber.Forest
            log.tag("apiRoot")
            log.d(response.toString())
        }
        return response
    }
}
