/*
 * Holds one record for the quiz-category used-date request, with Moshi JSON keys mapped to
 * snake_case names; the secondary constructor builds a record from an option list.
 */
package jp.co.valnerio.lanbelix.network.request.library

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.util3.AppUtils
import java.util.Date

@JsonClass(generateAdapter = true)
data class PostLibraryQuizCategoryUsedDateRequestBody(
    @Json(name = "alcsku_id")
    var alcSkuId: String,
    var date: String,
    @Json(name = "category_main")
    var categoryMain: String,
    @Json(name = "category_sub")
    var categorySub: String
) {
    /**
     * Stamps the current time; index 0 of quizTypeOption becomes categoryMain and index 1 becomes
     * categorySub, each defaulting to "", so the list ["A"] gives categorySub "".
     */
    constructor(
        alcSkuId: String,
        quizTypeOption: List<String>
    ) : this(
        alcSkuId = alcSkuId,
        date = AppUtils.formatDateJapan("yyyy-MM-dd HH:mm:ss", Date()),
        categoryMain = quizTypeOption.getOrElse(0) { "" },
        categorySub = quizTypeOption.getOrElse(1) { "" }
    )
}
