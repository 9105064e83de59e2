/*
 * Builds plain-text messages for GET requests that got no response, each naming the full request
 * URL. The V2 forms append the endpoint to AppConfig.apiBaseUrl with no separator, while
 * loadMsgForApiV1 inserts a slash after AppHelpers.getApiBaseUrl().
 */
package jp.co.valnerio.lanbelix.model.network.retrofit

import app.common.AppHelpers
import app.model.AppConfig

object GetResponseNotReceivedMessage {

    fun loadMsgForApiV2(endpoint: String): String {
        return loadMsgForApiUrl("${AppConfig.apiBaseUrl}$endpoint")
    }

    fun loadMsgForApiV2(
        endpoint: String,
        totalCount: Int,
        lanbelixUserId: String,
        modifiedAt: Long,
        offset: Int,
        limit: Int
    ): String {
        // The user id is printed under the label appUuid, and trimIndent drops the blank first and
        // last lines.
        return """
Response was not received.
GET Request URL: ${AppConfig.apiBaseUrl}$endpoint
totalCount: $totalCount

GET Request path:
    appUuid: $lanbelixUserId
GET Request query:
    modifiedAt: $modifiedAt
    offset: $offset
    limit: $limit
        """.trimIndent()
    }

    fun loadMsgForApiV1(endpoint: String): String {
        return loadMsgForApiUrl("${AppHelpers.getApiBaseUrl()}/$endpoint")
    }

    fun loadMsgForApiUrl(baseUrl: String): String {
        return """
Response was not received.
GET Request URL: $baseUrl
        """.trimIndent()
    }

}
