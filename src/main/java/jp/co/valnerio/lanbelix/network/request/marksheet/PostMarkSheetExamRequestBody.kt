package jp.co.valnerio.lanbelix.network.request.marksheet

import com.squareup.moshi.Json
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam

data class PostMarkSheetExamRequestBody(
    @Json(name = "tid")
    var tid: String,

    @Json(name = "appUuid")
    var appUuid: String,

    @Json(name = "alcSkuId")
    var alcSkuId: String,

    @Json(name = "title")
    var title: String,

    @Json(name = "titleNo")
    var titleNo: Int,

    @Json(name = "subTitle")
    var subtitle: String,

    @Json(name = "subTitleNo")
    var subtitleNo: Int,

    @Json(name = "step")
    var step: String,

    @Json(name = "answersJson")
    var answersJson: String,

    @Json(name = "flagsUsedJson")
    var flagsUsedJson: String,

    @Json(name = "readingTimeSecondsLeft")
    var readingTimeSecondsLeft: Int,

    @Json(name = "readingTimePerQuestionJson")
    var readingTimePerQuestionJson: String,

    @Json(name = "createdAt")
    var createdAt: String,

    @Json(name = "updatedAt")
    var updatedAt: String
) {
    /**
     * The record keeps the server's fields under its own names (as DBMarkSheetExam.set reads them
     * back): id is tid, userId appUuid, title alcSkuId, memo title, score titleNo, sheetCode subTitle,
     * totalQuestions subTitleNo, examType step, answers/questionIds/scoreDetail the JSON fields and
     * correctCount readingTimeSecondsLeft.
     * The copy is positional. Most parameters are Strings, so reordering the primary constructor
     * would still compile but would assign values to the wrong fields.
     */
    constructor(entity: DBMarkSheetExam): this(
        entity.id,
        entity.userId,
        entity.title,
        entity.memo,
        entity.score,
        entity.sheetCode,
        entity.totalQuestions,
        entity.examType,
        entity.answers,
        entity.questionIds,
        entity.correctCount,
        entity.scoreDetail,
        entity.createdAt,
        entity.updatedAt
    )
}
