/*
 * Holds one response of category usage records as raw strings and converts them when asked. The
 * date getters turn a non-blank string into a Date through DateUtil.parse, and the option getters
 * turn a non-blank string into a List<String> through a JsonSerializer built on one Moshi instance
 * that is shared and created on first use. sendAPIFlag and modifiedAt are excluded from JSON and
 * stay local to the app. The secondary constructor copies all fourteen mapped fields from another
 * response and sets a new modifiedAt.
 */
package jp.co.valnerio.lanbelix.network.response

import widgets.IconButtonHost
import app.data.remote.JsonSerializer
import util.DateUtil
import java.util.Date
import com.squareup.moshi.Json

/**
 * クイズカテゴリーの利用日時レスポンスクラス.
 */
data class GetUserQuizCategoryUsedDateResponse(
    @Json(name = "tid")
    var tid: String,
    @Json(name = "appUuid")
    var appUuid: String,
    @Json(name = "alcSkuId")
    var alcSkuId: String,
    @Json(name = "lanbelixChannel")
    var lanbelixChannel: String,
    @Json(name = "courseTypeReview")
    var courseTypeReview: String,
    @Json(name = "review")
    var review: String,
    @Json(name = "courseTypeTemplate")
    var courseTypeTemplate: String,
    @Json(name = "template")
    var template: String,
    @Json(name = "templateOption")
    var templateOption: String,
    @Json(name = "courseTypeLevel")
    var courseTypeLevel: String,
    @Json(name = "level")
    var level: String,
    @Json(name = "levelOption")
    var levelOption: String,
    @Json(name = "subCategory")
    var subCategory: String,
    @Json(name = "subCategoryOption")
    var subCategoryOption: String,
    /** APIへ送信するか */
    @Json(ignore = true) var sendAPIFlag : Boolean = true,
    @Json(ignore = true) var modifiedAt: Long = 0
) {
    /**
     * sendAPIFlag is not copied, so the copy always starts with the default true even when the
     * source holds false.
     */
    constructor(response: GetUserQuizCategoryUsedDateResponse, modifiedAt: Long): this (
        tid = response.tid,
        appUuid = response.appUuid,
        alcSkuId = response.alcSkuId,
        lanbelixChannel = response.lanbelixChannel,
        courseTypeReview = response.courseTypeReview,
        review = response.review,
        courseTypeTemplate = response.courseTypeTemplate,
        template = response.template,
        templateOption = response.templateOption,
        courseTypeLevel = response.courseTypeLevel,
        level = response.level,
        levelOption = response.levelOption,
        subCategory = response.subCategory,
        subCategoryOption = response.subCategoryOption,
        modifiedAt = modifiedAt)

    // 共有のパーサーは初回だけ生成して使い回す
    private val jsonConverter = JsonSerializer(
        IconButtonHost.moshi ?: IconButtonHost.buildMoshi().also { IconButtonHost.moshi = it }
    )

    /**
     * 問題の中間復習の利用日時を返す.
     * @return 問題の中間復習の利用日時
     */
    fun getReviewAsDate(): Date? {
        // ifBlank turns an empty or whitespace-only string into null, so "" and " " both return
        // null without calling DateUtil.parse; any other text is passed to it unchanged.
        return review
            .ifBlank { null }
            ?.let { DateUtil.parse(it) }
    }

    /**
     * 記事のテンプレートの利用日時を返す.
     * @return 記事のテンプレートの利用日時
     */
    fun getTemplateAsDate(): Date? {
        // Same blank-to-null rule as getReviewAsDate, applied to template.
        return template
            .ifBlank { null }
            ?.let { DateUtil.parse(it) }
    }

    /**
     * 記事のテンプレートの選択肢リストを返す.
     * @return 記事のテンプレートの選択肢リスト
     */
    fun getTemplateOptionAsList(): List<String> {
        // テンプレート選択肢
        return if (templateOption.isNotBlank()) {
            // The non-blank string is handed as JSON text to the shared converter's jsonToList.
            jsonConverter.jsonToList(templateOption)
        } else {
            // Blank input gives an empty list and never reaches the parser.
            listOf<String>()
        }
    }

    /**
     * コース内レベルの利用日時を返す.
     * @return コース内レベルの利用日時
     */
    fun getLevelAsDate(): Date? {
        // Same blank-to-null rule, applied to level.
        return level
            .ifBlank { null }
            ?.let { DateUtil.parse(it) }
    }

    /**
     * コース内レベルの選択肢リストを返す.
     * @return コース内レベルの選択肢リスト
     */
    fun getLevelOptionAsList(): List<String> {
        // コース内レベル選択肢
        return if (levelOption.isNotBlank()) {
            // Parsed by the same shared converter as templateOption.
            jsonConverter.jsonToList(levelOption)
        } else {
            // Blank levelOption gives an empty list rather than null.
            listOf<String>()
        }
    }

    /**
     * サブカテゴリーの利用日時を返す.
     * @return サブカテゴリーの利用日時
     */
    fun getSubCategoryAsDate(): Date? {
        // Same blank-to-null rule, applied to subCategory.
        return subCategory
            .ifBlank { null }
            ?.let { DateUtil.parse(it) }
    }

    /**
     * サブカテゴリーの選択肢リストを返す.
     * @return サブカテゴリーの選択肢リスト
     */
    fun getSubCategoryOptionAsList(): List<String> {
        // サブカテゴリー選択肢
        return if (subCategoryOption.isNotBlank()) {
            // Parsed by the same shared converter as the other option fields.
            jsonConverter.jsonToList(subCategoryOption)
        } else {
            // Blank subCategoryOption gives an empty list rather than null.
            listOf<String>()
        }
    }
}
