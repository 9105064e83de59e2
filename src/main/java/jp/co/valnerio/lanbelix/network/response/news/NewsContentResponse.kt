/*
 * Models one news entry parsed from JSON, with required lists and dates and an optional content
 * and url. The four derived getters each reduce a list to its first element.
 */
package jp.co.valnerio.lanbelix.network.response.news

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class NewsContentResponse(
    var id: String,
    var title: String,
    var content: String? = null,
    var type: List<String>,
    var url: String? = null,
    var tab: List<String>,
    var isHidden: Boolean,
    var os: List<String>,
    var isDevelop: Boolean,
    var loginType: List<String>,
    var createdAt: Date,
    var updatedAt: Date,
    var publishedAt: Date,
    var revisedAt: Date
) {
    /**
     * Each getter falls back to a fixed default for an empty list. For example, an empty loginType
     * gives "ALL", while ["x","y"] gives "x".
     */
    val loginTypeEnum: String
        get() = if (loginType.isEmpty()) "ALL" else loginType[0]

    val osEnum: String
        get() = if (os.isEmpty()) "ALL" else os[0]

    val tabEnum: String
        get() = if (tab.isEmpty()) "important" else tab[0]

    val typeEnum: String
        get() = if (type.isEmpty()) "inline" else type[0]

}
