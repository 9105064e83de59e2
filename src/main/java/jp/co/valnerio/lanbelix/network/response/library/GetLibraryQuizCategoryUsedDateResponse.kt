/*
 * Carries four required string fields read from JSON and exposes the two category fields as an
 * ordered pair.
 */
package jp.co.valnerio.lanbelix.network.response.library

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetLibraryQuizCategoryUsedDateResponse(
    @Json(name = "alcsku_id") var alcSkuId: String,
    var date: String,
    @Json(name = "category_main") var categoryMain: String,
    @Json(name = "category_sub") var categorySub: String,
) {
    val quizTypeOption: List<String>
        get() {
            // Main comes before sub, and the list is rebuilt on every read.
            return listOf(categoryMain, categorySub)
        }
}
