package jp.co.valnerio.lanbelix.model.network.retrofit

import jp.co.valnerio.lanbelix.network.response.ErrorResponse
import retrofit2.Response

/**
 * A missing error body prints as an empty error message.
 */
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
    // bodyText is a String, so the single-body overload is called.
    return this.loadMsgForPostResponseNotSuccess(bodyText)
}

fun <T> Response<T>.loadErrorMessage(): String? {
    // okhttp's string() consumes the error body, so only the first read on a response gets the
    // text, including reads through loadErrorResponse.
    return this.errorBody()?.string()
}

fun <T> Response<T>.loadErrorResponse(): ErrorResponse? {
    return this.loadErrorMessage()?.let { ErrorResponse.create(it) }
}
