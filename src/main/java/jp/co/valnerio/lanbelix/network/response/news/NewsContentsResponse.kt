/*
 * Holds one page of news items together with the paging numbers that describe it.
 */
package jp.co.valnerio.lanbelix.network.response.news

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsContentsResponse(
    var contents: List<NewsContentResponse>,
    var totalCount: Int,
    var offset: Int,
    var limit: Int)
