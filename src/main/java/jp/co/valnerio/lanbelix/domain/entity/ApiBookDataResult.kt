/*
 * Holds one book record read from JSON, mapping the publish_date key to publishDate and leaving
 * only sale nullable.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiBookDataResult(
    var type: String,
    var code1: String,
    var title: String,
    var author: String,
    @Json(name = "publish_date")
    var publishDate: String,
    var sale: Float?,
    var level: String
) {

}
