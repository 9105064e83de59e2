package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.Json

/**
 * マークシート試験API GETレスポンスモデル
 *
 * @property tid 試験ID (必須)
 * @property updatedAt 更新日時情報 (必須)
 */
data class GetMarkSheetExamResponse(

    @Json(name = "tid") var tid: String, // 試験ID (必須)

    @Json(name = "appUuid") var appUuid: String, // アプリUUID (必須)

    @Json(name = "alcSkuId") var alcSkuId: String, // 試験SKUID (必須)

    @Json(name = "title") var title: String, // 種別 (必須)
    @Json(name = "titleNo") var titleNo: Int, // タイトルNo (必須)
    @Json(name = "subTitle") var subtitle: String, // 項目分類ID (必須)
    @Json(name = "subTitleNo") var subtitleNo: Int, // 項目分類No (必須)
    @Json(name = "step") var step: String, // 試験のステータス

    @Json(name = "answersJson") var answersJson: String, // 回答情報のJson文字列 (必須)
    @Json(name = "flagsUsedJson") var flagsUsedJson: String, // Json文字列
    @Json(name = "readingTimeSecondsLeft") var readingTimeSecondsLeft: Int, // 残り時間を保存 (必須)
    @Json(name = "readingTimePerQuestionJson") var readingTimePerQuestionJson: String, // 各問の残り時間をJSON形式で (必須)

    @Json(name = "createdAt") var createdAt: String, // 生成日付 (必須)
    @Json(name = "updatedAt") var updatedAt: String, // 更新日時情報 (必須)
    @Json(ignore = true) var sendAPIFlag: Boolean = true,
    @Json(ignore = true) var modifiedAt: Long = 0L,

    ) {

    // modifiedAtを指定して複製する（sendAPIFlagは既定値）
    constructor(response: GetMarkSheetExamResponse, modifiedAt: Long) : this(
        response.tid,
        response.appUuid,
        response.alcSkuId,
        response.title,
        response.titleNo,
        response.subtitle,
        response.subtitleNo,
        response.step,
        response.answersJson,
        response.flagsUsedJson,
        response.readingTimeSecondsLeft,
        response.readingTimePerQuestionJson,
        response.createdAt,
        response.updatedAt,
        modifiedAt = modifiedAt
    )


}
