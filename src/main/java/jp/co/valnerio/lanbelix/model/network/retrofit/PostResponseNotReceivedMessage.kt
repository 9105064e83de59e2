/*
 * Builds plain-text messages for POST requests that pair the full request URL with the string form
 * of the request body. The list overloads put each item on its own line and hand the resulting
 * String to the single-body overload.
 */
package jp.co.valnerio.lanbelix.model.network.retrofit

import app.common.AppHelpers
import app.model.AppConfig

object PostResponseNotReceivedMessage {

    fun <T> loadMsgForApiV2(
        endpoint: String,
        requestBody: T
    ): String {
        return """
Response was not success.
POST Request URL: ${AppConfig.apiBaseUrl}$endpoint
POST Request body: $requestBody
            """.trimIndent()
    }

    fun <T> loadMsgForApiV2(
        endpoint: String,
        lanbelixUserId: String,
        requestBody: T
    ): String {
        // endpoint and lanbelixUserId are concatenated with no separator, e.g. "users/" + "42" gives
        // "users/42".
        return loadMsgForApiV2("$endpoint$lanbelixUserId", requestBody)
    }

    fun <T> loadMsgForApiV2(
        endpoint: String,
        lanbelixUserId: String,
        requestBody: List<T>
    ): String {
        val bodyText = buildString {
            for (item in requestBody) {
                append(item.toString())
                append('\n')
            }
        }
        // bodyText is a String, so this call resolves to the generic three-argument overload
        // above, not back to this one.
        return loadMsgForApiV2(endpoint, lanbelixUserId, bodyText)
    }

    fun <T> loadMsgForApiV1(
        endpoint: String,
        requestBody: T
    ): String {
        // Unlike the V2 form, a slash is inserted between the base URL and the endpoint.
        return """
Response was not success.
POST Request URL: ${AppHelpers.getApiBaseUrl()}/$endpoint
POST Request body: $requestBody
            """.trimIndent()
    }

    fun <T> loadMsgForApiV1(
        endpoint: String,
        requestBody: List<T>
    ): String {
        val bodyText = buildString {
            for (item in requestBody) {
                append(item.toString())
                append('\n')
            }
        }
        return loadMsgForApiV1(endpoint, bodyText)
    }
}
