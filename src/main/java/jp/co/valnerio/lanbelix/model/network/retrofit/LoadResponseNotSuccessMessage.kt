/*
 * Builds a multi-line report for a failed request from either a Retrofit or an OkHttp response. It
 * lists the code, method, URL, request body, request headers and the response. getBody turns the
 * request body into text according to the body's kind.
 */
package jp.co.valnerio.lanbelix.model.network.retrofit

import okhttp3.FormBody
import okhttp3.MultipartBody
import retrofit2.Response

fun <T> Response<T>.loadResponseNotSuccessMessage(): String {
    val code = code()
    val requestMethod = raw().request.method
    val requestUrl = raw().request.url
    val requestBody = getBody(raw().request)
    val requestHeader = raw().request.headers
    // This is the raw response object, so its toString is printed rather than the body content.
    val body = raw()
    return """
Response was not success.
Response code: $code
Request method: $requestMethod
Request URL: $requestUrl
Request body:
  $requestBody
Request header:
  $requestHeader
Response body:
  $body
    """.trimIndent()
}

fun okhttp3.Response.loadResponseNotSuccessMessage(): String {
    val code = this.code
    val requestMethod = this.request.method
    val requestUrl = this.request.url
    val requestBody = getBody(this.request)
    val requestHeader = this.request.headers
    // Only the ResponseBody object's toString is printed here; its contents are not read.
    val body = this.body
    return """
Response was not success.
Response code: $code
Request method: $requestMethod
Request URL: $requestUrl
Request body:
  $requestBody
Request header:
  $requestHeader
Response body:
  $body
    """.trimIndent()
}

/**
 * Returns null when the request has no body. A form becomes one "name: value" line per field.
 */
private fun getBody(request: okhttp3.Request): String? {
    return request.body?.let {
        when {
            it is FormBody -> {
                buildString {
                    for (i in 0 until it.size) {
                        append(it.name(i) + ": " + it.value(i) + "\n")
                    }
                }
            }

            it.contentType()?.type == "text" || it.contentType()?.subtype == "json" -> {
                okio.Buffer().use {
                    request.body!!.writeTo(it)
                    it.readUtf8()
                }
            }

            // Only the parts' headers are appended, never their contents.
            it is MultipartBody -> {
                val sb = StringBuilder()
                for (part in it.parts) {
                    part.headers?.let {
                        sb.append(part.headers)
                    }
                }
                sb.toString()
            }

            else -> {
                it.toString()
            }
        }
    }
}

@JvmName("loadResponseMessage")
fun <T> loadResponseNotSuccessMessage(response: Response<T>): String = response.loadResponseNotSuccessMessage()
