/*
 * Records, for each quiz category mode, when the user last used it and with which course, in four
 * slots of a DBQuizCategoryUsedDate: REVIEW in category and usedAt, TEMPLATE in label, updatedAt
 * and quizzes, LEVEL in title, reviewedAt and usages, and SUB_CATEGORY in deletedAt and history.
 * setQuizCategoryUsedDate writes one slot from local use, set fills every slot from a server
 * response, and latestDateAndMode reads the slots back to pick the newest. The OrEmpty properties
 * render lists as JSON and dates through DateUtil, giving an empty string for a null date.
 */
package jp.co.valnerio.lanbelix.entity

import app.common.AppHelpers
import app.data.remote.JsonSerializer
import app.model.AppConfig
import app.permission3.ErrorCode as ApiErrorCodes
import app.permission3.LogLevel2 as LogLevel
import widgets.IconButtonHost
import util.DateUtil
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryUsedInfo
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryUsedInfo.QuizCategoryMode
import jp.co.valnerio.lanbelix.network.response.GetUserQuizCategoryUsedDateResponse
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import java.util.Date

//未生成の場合は生成して保持する
private val jsonConverter = JsonSerializer(
    IconButtonHost.moshi ?: IconButtonHost.buildMoshi().also { IconButtonHost.moshi = it }
)

/**
 * Checks the four slots in a fixed order and keeps the one with the latest date. A slot whose date
 * is null or not after AppHelpers.getCutoffDate() is skipped, and null is returned when every slot
 * is skipped. Because the comparison is strict, a tie keeps the earlier slot, so REVIEW wins over
 * TEMPLATE on the same date.
 */
val DBQuizCategoryUsedDate.latestDateAndMode: QuizCategoryUsedInfo?
    get() {
        var latest: QuizCategoryUsedInfo? = null
            fun updateNewerResult(alcSkuId: String, date:Date?, title:String?, mode:QuizCategoryMode, list:List<String>){
            val nonOptinalQuizTypeOption = list.map { it }
            if(date != null){
                val region = AppConfig.defaultRegion
                if(date > AppHelpers.getCutoffDate()){
                    // A null title becomes an empty string, and when CourseType yields null the
                    // course falls back to ALL_QUIZ_BOOKS.
                    val conrseType = (CourseType(title ?: "") ?: CourseType.ALL_QUIZ_BOOKS)
                    val temp =
                        QuizCategoryUsedInfo(conrseType, alcSkuId, date, mode, nonOptinalQuizTypeOption)

                    latest = latest?.let {
                        return@let if (it.date < temp.date) temp else it
                    } ?: temp
                }
            }
        }

        updateNewerResult(memo, usedAt, category, QuizCategoryMode.REVIEW, emptyList())
        updateNewerResult(memo, updatedAt, label, QuizCategoryMode.TEMPLATE, quizzes)
        updateNewerResult(memo, reviewedAt,title, QuizCategoryMode.LEVEL, usages)
        // The sub-category slot stores no course, so it always reports ALL_QUIZ_BOOKS.
        updateNewerResult(memo,deletedAt, CourseType.ALL_QUIZ_BOOKS.rawValue, QuizCategoryMode.SUB_CATEGORY, history)
        return latest
    }

/**
 * Option lists are serialized to JSON with the file's shared converter.
 */
val DBQuizCategoryUsedDate.templateOptionOrEmpty: String
    get() {
        return jsonConverter.listToJson(quizzes)
    }
val DBQuizCategoryUsedDate.levelOptionOrEmpty: String
    get() {
        return jsonConverter.listToJson(usages)
    }
val DBQuizCategoryUsedDate.subCategoryOptionOrEmpty: String
    get() {
        return jsonConverter.listToJson(history)
    }
val DBQuizCategoryUsedDate.reviewOrEmpty: String
    get() {
        return usedAt?.let { DateUtil.format(it) } ?: ""
    }
val DBQuizCategoryUsedDate.templateOrEmpty: String
    get() {
        return updatedAt?.let { DateUtil.format(it) } ?: ""
    }
val DBQuizCategoryUsedDate.levelOrEmpty: String
    get() {
        return reviewedAt?.let { DateUtil.format(it) } ?: ""
    }
val DBQuizCategoryUsedDate.subCategoryOrEmpty: String
    get() {
        return deletedAt?.let { DateUtil.format(it) } ?: ""
    }

/**
 * Updates only the slot for mode, replacing its date, course and whole option list, and leaves the
 * other slots untouched. The shared fields are rewritten on each call, and serial is cleared to
 * null. REVIEW ignores quizTypeOption, and SUB_CATEGORY ignores courseType.
 */
fun DBQuizCategoryUsedDate.setQuizCategoryUsedDate(
    courseType: CourseType,
    mode: QuizCategoryMode,
    quizTypeOption: List<String>,
    date: Date,
    lanbelixUserId:String,
    alcSkuId:String,
    lanbelixChannel:String,
    sendAPIFlag: Boolean
){
    this.apply{
        //取得データに常に存在する項目をセット
        memo = alcSkuId
        remark = lanbelixUserId
        serial = null
        tag = lanbelixChannel
        synced = sendAPIFlag
        when(mode){
            QuizCategoryMode.REVIEW -> {//見直し
                category = courseType.rawValue
                usedAt = date
            }
            QuizCategoryMode.TEMPLATE -> {//テンプレートテスト
                label = courseType.rawValue
                updatedAt = date
                quizzes.clear()
                quizTypeOption.forEach { quizzes.add(it) }
            }
            QuizCategoryMode.LEVEL -> {
                title = courseType.rawValue
                reviewedAt = date
                usages.clear()
                quizTypeOption.forEach { usages.add(it) }
            }
            QuizCategoryMode.SUB_CATEGORY -> {
                deletedAt = date
                history.clear()
                quizTypeOption.forEach { history.add(it) }
            }
            else -> {//その他
                val region = AppConfig.defaultRegion
                val errorCode = ApiErrorCodes.unkownQuizUsedInfoMode
                throw Exception(AppHelpers.buildResultEntityKey(LogLevel.WARNING, errorCode))
            }
        }
    }
}

/**
 * Empty course strings are stored as null, so latestDateAndMode later falls back to ALL_QUIZ_BOOKS
 * for them. Option lists are appended to what the record already holds and then deduplicated, so
 * the result merges both: existing [a, b] plus response [b, c] gives [a, b, c].
 */
fun DBQuizCategoryUsedDate.set(response: GetUserQuizCategoryUsedDateResponse){
    apply{
        this.memo = response.alcSkuId
        this.remark = response.appUuid//アプリユーザーID
        this.tag = response.lanbelixChannel//BOOCOチャンネル
        this.remark = response.appUuid//アプリユーザーID
        this.serial = response.modifiedAt//最終更新日
        this.synced = response.sendAPIFlag//サーバー同期済みフラグ

        this.category = response.courseTypeReview.let { if(it.isEmpty()) null else it }
        this.usedAt = response.getReviewAsDate()//「最後に見直しを実行」した日付

        this.label = response.courseTypeTemplate.let { if(it.isEmpty()) null else it }//テンプレートテストコード
        this.updatedAt = response.getTemplateAsDate()//「最後にテンプレートテストを実行」した日付
        this.quizzes.addAll(response.getTemplateOptionAsList())
        this.quizzes.apply{
            // distinct keeps the first occurrence of each value, so existing entries stay ahead of
            // new ones in their original order.
            val temp = this.distinct()
            this.clear()
            this.addAll(temp)
        }

        this.title = response.courseTypeLevel.let { if(it.isEmpty()) null else it }
        this.reviewedAt = response.getLevelAsDate()
        this.usages.addAll(response.getLevelOptionAsList())
        this.usages.apply{
            val temp = this.distinct()
            this.clear()
            this.addAll(temp)
        }

        this.deletedAt = response.getSubCategoryAsDate()
        this.history.addAll(response.getSubCategoryOptionAsList())
        this.history.apply{
            val temp = this.distinct()
            this.clear()
            this.addAll(temp)
        }

    }
}
