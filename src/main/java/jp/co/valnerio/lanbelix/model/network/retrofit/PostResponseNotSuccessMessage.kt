/*
 * Builds failure messages for POST responses and extracts either the error body text or a parsed
 * ErrorResponse. loadErrorMessage reads the error body, and both the message builder and
 * loadErrorResponse depend on it. The JvmName functions give Java callers plain static forms.
 */
package jp.co.valnerio.lanbelix.model.network.retrofit

import jp.co.valnerio.lanbelix.network.response.ErrorResponse
import retrofit2.Response

fun <T, R> Response<T>.loadMsgForPostResponseNotSuccess(
    body: R
): String =
    """
Response was not success.

error message: ${this.loadErrorMessage() ?: ""}

POST Request URL: ${this.raw().request.url}

Response body: ${this.raw()}
Response Header: ${this.headers()}

POST Request body: $body
        """.trimIndent()

fun <T, R> Response<T>.loadMsgForPostResponseNotSuccess(
    bodyList: List<R>
): String {
    val bodyText = buildString {
        for (item in bodyList) {
            append(item.toString())
            append('\n')
        }
    }
    // bodyText is a String, so this calls the single-body overload rather than itself.
    return this.loadMsgForPostResponseNotSuccess(bodyText)
}

/**
 * Returns null when the response has no error body. request(Long.MAX_VALUE) buffers the whole body
 * before it is copied.
 */
fun <T> Response<T>.loadErrorMessage(): String? {
    // Reads a copy of the buffered error body, so the message and loadErrorResponse both get the text.
    return this.errorBody()?.source()?.let { it.request(Long.MAX_VALUE); it.buffer.clone().readUtf8() }
}

fun <T> Response<T>.loadErrorResponse(): ErrorResponse? {
    return this.loadErrorMessage()?.let { ErrorResponse.create(it) }
}

@JvmName("loadMsgForPostResponse")
fun <T, R> loadMsgForPostResponseNotSuccess(response: Response<T>, body: R): String =
    response.loadMsgForPostResponseNotSuccess(body)

@JvmName("loadErrorResponseOf")
fun <T> loadErrorResponse(response: Response<T>): ErrorResponse? = response.loadErrorResponse()

@JvmName("loadErrorMessageOf")
fun <T> loadErrorMessage(response: Response<T>): String? = response.loadErrorMessage()
