package jp.co.valnerio.lanbelix.network.request.marksheet

import com.squareup.moshi.Json as o_2
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam

data class PostMarkSheetExamRequestBody(
    @o_2(name = "tid")
    var tid: String,

    @o_2(name = "appUuid")
    var appUuid: String,

    @o_2(name = "alcSkuId")
    var alcSkuId: String,

    @o_2(name = "title")
    var title: String,

    @o_2(name = "titleNo")
    var titleNo: Int,

    @o_2(name = "subTitle")
    var subtitle: String,

    @o_2(name = "subTitleNo")
    var subtitleNo: Int,

    @o_2(name = "step")
    var step: String,

    @o_2(name = "answersJson")
    var answersJson: String,

    @o_2(name = "flagsUsedJson")
    var flagsUsedJson: String,

    @o_2(name = "readingTimeSecondsLeft")
    var readingTimeSecondsLeft: Int,

    @o_2(name = "readingTimePerQuestionJson")
    var readingTimePerQuestionJson: String,

    @o_2(name = "createdAt")
    var createdAt: String,

    @o_2(name = "updatedAt")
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
