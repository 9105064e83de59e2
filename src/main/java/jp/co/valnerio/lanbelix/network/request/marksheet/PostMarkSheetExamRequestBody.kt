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
     * The copy is positional. Most parameters are Strings, so reordering the primary constructor
     * would still compile but would assign values to the wrong fields.
     */
    constructor(entity: DBMarkSheetExam): this(
        entity.tid,
        entity.appUuid,
        entity.alcSkuId,
        entity.title,
        entity.titleNo,
        entity.subtitle,
        entity.subtitleNo,
        entity.step,
        entity.answersJson,
        entity.flagsUsedJson,
        entity.readingTimeSecondsLeft,
        entity.readingTimePerQuestionJson,
        entity.createdAt,
        entity.updatedAt
    )
}
