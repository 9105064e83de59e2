/*
 * Replaces the value of an existing X-LanbelixToken header with the course access token currently
 * in the key-value store. Requests without that header pass through with their method, body and
 * headers as they were.
 */
package jp.co.valnerio.lanbelix.network.interceptor

import app.storage2.KvStoreHolder
import app.storage2.LoadCourseAccessToken
import javax.inject.Inject
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * B2B向けAPI v1のリクエストで、X-LanbelixTokenヘッダーがあれば
 * 最新のコースアクセストークンに差し替えるInterceptor
 */
class LanbelixApiV1BToBInterceptor @Inject constructor(
    private val loadCourseAccessToken: LoadCourseAccessToken,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder().method(request.method, request.body)

        // The match is case-sensitive, so only the exact name "X-LanbelixToken" triggers the swap.
        if (request.headers.any { it.first == "X-LanbelixToken" }) {
            // addHeader appends, so the old value is removed first to leave a single header.
            builder.removeHeader("X-LanbelixToken")
            // If no token is stored, the header is still sent with an empty value; the cast needs
            // the injected object to be a KvStoreHolder.
            builder.addHeader(
                "X-LanbelixToken",
                (loadCourseAccessToken as KvStoreHolder).kvStore
                    .getString(RepositoryKvStore.DataKeys.CourseAccessToken, "")
            )
        }
        return chain.proceed(builder.build())
    }
}
