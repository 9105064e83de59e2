/*
 * Holds one quiz-usage record that Moshi maps from JSON, with separate scores and last-use
 * timestamps for logged-in and not-logged-in use. The two ignored fields are local state only. The
 * copy constructor keeps every JSON field, takes a new modifiedAt and resets sendAPIFlag to true.
 * The getters turn the timestamp strings into Date and fall back to the cutoff date when a string
 * is null.
 */
package jp.co.valnerio.lanbelix.network.response

import app.common.AppHelpers
import com.squareup.moshi.Json
import util.DateUtil
import java.util.Date

// 応答データ用データクラス
data class GetUserQuizUsageResponse(
    @Json(name = "tid") var tid: String,
    @Json(name = "appUuid") var appUuid: String,
    @Json(name = "id") var id: String,
    @Json(name = "alcSkuId") var alcSkuId: String,
    @Json(name = "quizId") var quizId: Int,
    @Json(name = "score") var score: Double,
    @Json(name = "scoreLogined") var scoreLogined: Double,
    @Json(name = "lastUse") var lastUse: String?, // 非ログイン時の最終利用日時
    @Json(name = "lastUseLogined") var lastUseLogined : String?, // ログイン時の最終利用日時
    @Json(ignore = true) var sendAPIFlag: Boolean = true,
    @Json(ignore = true) var modifiedAt: Long = 0L
){
    // コンストラクタ
    constructor(src: GetUserQuizUsageResponse, modifiedAt: Long) : this(
        src.tid,
        src.appUuid,
        src.id,
        src.alcSkuId,
        src.quizId,
        src.score,
        src.scoreLogined,
        src.lastUse,
        src.lastUseLogined,
        modifiedAt = modifiedAt
        )

    // 非ログイン時の最終利用日時を Date で取得する
    fun getLastUseAsDate(): Date {
        return if (lastUse != null) {
            // lastUse is a mutable property, so the null check above cannot smart-cast it, which
            // is why !! is needed here.
            DateUtil.parse(lastUse!!)
        } else {
            // 最終利用日時が無い場合は、切替え日時を使う
            AppHelpers.getCutoffDate()
        }
    }

    // ログイン時の最終利用日時を Date で取得する
    fun getLastUseLoginedAsDate(): Date? {
        // The logic matches getLastUseAsDate, applied to the logged-in timestamp.
        return if (lastUseLogined != null) {
            DateUtil.parse(lastUseLogined!!)
        } else {
            // 最終利用日時が無い場合は、切替え日時を使う
            AppHelpers.getCutoffDate()
        }
    }
}
