/*
 * Implements DataTransformer with the conversions used on Realm-stored data. These re-serialize
 * book-usage JSON, pad ISO timestamps to millisecond form, fold mark-sheet item lists into result
 * JSON strings, and map exam step numbers to names. Each path builds Moshi with a different Date
 * adapter. The RFC 3339 adapter serves formatBookUsageEntity and replaceJsonDataIfNeeded, the
 * Asia/Tokyo slash format serves transformDBBookUsageJsonData, and the default-zone slash format
 * serves the mark-sheet lists. The book-usage methods log failures with Timber and hand back the
 * input text or null instead of throwing. The mark-sheet method has no such guard.
 */
package jp.co.valnerio.lanbelix.domain.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import app.data.DataTransformer
import app.data.DBMarkSheetExamResults as MarkSheetExamResults
import app.data.remote.JsonSerializer

import app.util3.AppUtils

import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.ExamStepType
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExamItem

import org.json.JSONObject

import timber.log.Timber

import java.util.Date
import java.util.regex.Pattern

class RealmMigrationTransformerImpl : DataTransformer {

    /**
     * A new Moshi is built on each call. The RFC 3339 adapter lets ISO timestamps such as
     * "...T12:34:56.000Z" map to Date.
     */
    private fun generateJsonDateAdapter(): Moshi {
        val jsonBuilder = Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter())
            .add(KotlinJsonAdapterFactory())
        return jsonBuilder.build()
    }


    override fun formatBookUsageEntity(json: String): String {
        var formattedJson = json
        val serializer = JsonSerializer(generateJsonDateAdapter())
        // Blank text is returned as is. On a failure the original text is also returned, because
        // formattedJson is only reassigned once both parsing and writing succeed.
        if (formattedJson.isBlank()) {
            return formattedJson
        }
        try {
            formattedJson = serializer.objectToJson(serializer.jsonToBookUsage(formattedJson))
        } catch (t: Throwable) {
            Timber.e(t)
        }
        return formattedJson
    }


    override fun replaceJsonDataIfNeeded(json: String): String {
        var replaceJson = json

        val serializer = JsonSerializer(generateJsonDateAdapter())
        try {

            if (!replaceJson.isBlank()) {
                //SSS以外の日時をチェックし、あればSSS に合わせる
                val pattern = Pattern.compile(".*\\.\\d+.*")
                val m = pattern.matcher(replaceJson)
                if (!m.matches() ) {
                    // Zを.000Zに置き換え
                    replaceJson = replaceJson.replace(
                        Regex("\"(\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2})Z\""),
                        "\"$1.000Z\""
                    )
                    // .000.000Zが発生しているかもしれないので.000Zに修正
                    replaceJson = replaceJson.replace(".000.000Z", ".000Z")
                }
            }
        } catch (t: Throwable) {
            Timber.e(t)
        }
        // This step runs even if the padding step threw. It re-parses with the RFC 3339 adapter,
        // changes audioTime, and writes the entity back. If it fails, the text from the padding
        // step is returned.
        try {
            val bookUsageEntity = serializer.jsonToBookUsage(replaceJson)
            bookUsageEntity.listen.audioTime.mightConvertMillisToSeconds()
            replaceJson = serializer.objectToJson(bookUsageEntity)

        } catch (t: Throwable) {
            Timber.e(t)
        }
        return replaceJson
    }


    /**
     * This adapter is built lazily once per transformer instance and then reused. nullSafe keeps
     * null dates inside the JSON as null.
     */
    private val adapter: JsonAdapter<BookUsageEntity> by lazy {
        val jsonBuilder = Moshi.Builder()
        jsonBuilder.add(Date::class.java, CustomJSTDateAdapter().nullSafe()) // NOTE: json上のobject内でnullなdate達に対して現状そのままとしたい。
        jsonBuilder.add(KotlinJsonAdapterFactory())
        jsonBuilder.build().adapter<BookUsageEntity>(
            BookUsageEntity::class.java,
            Util.NO_ANNOTATIONS,
            null
        )
    }



    override fun transformDBBookUsageJsonData(json: String): String? {
        val entity = try {
            // Empty input yields null without parsing. A JSON null literal or a parse failure also
            // ends as null, so nothing is written back.
            if (json.isNotEmpty()) adapter.fromJson(json) else null
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
        return entity?.let { adapter.toJson(it) }
    }


    // JSON用に変換した日付を取得
    override fun transformDateStringTokyoTZ(date: Date): String =
        AppUtils.formatDateJapan("yyyy-MM-dd HH:mm:ss", date)


    // 呼び出しごとにAdapterを生成する
    private val jsonAdapterMarkSheetExamItem: JsonAdapter<MutableList<MarkSheetExamItem>?>
        get() = Moshi.Builder()
            .add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(
                Types.newParameterizedType(MutableList::class.java, MarkSheetExamItem::class.java)
            )

    /**
     * マークした回答のDBモデルから結果を形成
     */
    override fun transformDBMarkSheetExamResults(
        listeningExamItemJson: String,
        readingExamItemJson: String
    ): MarkSheetExamResults {

        // Answers are keyed by question number as a string. Reading items are added after
        // listening ones, so a number present in both keeps the reading answer.
        val resultAnswers = mutableMapOf<String, Any>()
        val resultTags: MutableList<Int> = mutableListOf()
        val resultElapsedTimes: MutableMap<String, Any> = mutableMapOf()

        // fromJson is not caught here, so malformed JSON throws to the caller. A JSON null gives a
        // null list, which is skipped.
        val listeningExamItems = jsonAdapterMarkSheetExamItem.fromJson(listeningExamItemJson)
        val readingExamItems = jsonAdapterMarkSheetExamItem.fromJson(readingExamItemJson)


        // Listening items add answers and flags but no elapsed times.
        listeningExamItems?.let { items ->
            if (items.isNotEmpty()) {
                items.forEach { item ->
                    resultAnswers[item.no.toString()] = item.answer
                    if (item.intuition) {
                        resultTags.add(item.no)
                    }
                }
            }
        }

        readingExamItems?.let { items ->
            if (items.isNotEmpty()) {
                items.forEach { item ->
                    resultAnswers[item.no.toString()] = item.answer

                    val elapsedTime = item.time
                    // Only times whose value divided by 1000 is above zero are kept. With integer
                    // times, 999 is dropped and 2500 is stored as 2.
                    if (elapsedTime / 1000 > 0) {
                        resultElapsedTimes[item.no.toString()] = elapsedTime / 1000
                    }
                    if (item.intuition) {
                        // Flags are appended in list order, so a number flagged in both lists
                        // appears twice.
                        resultTags.add(item.no)
                    }
                }
            }
        }

        // Answers and times are serialized as JSON objects, such as {"3":...}. The flags come from
        // Kotlin's List.toString, which gives a form like "[3, 7]".
        return MarkSheetExamResults(
            answersJson = JSONObject(resultAnswers.toMap()).toString(),
            flagsUsedJson = resultTags.toString(),
            readingTimePerQuestionJson = JSONObject(resultElapsedTimes.toMap()).toString()
        )
    }

    /**
     * ステップ名ステータス切り替え - ID to Strings
     * @param examStep 試験のステップ - ID
     */
    override fun transformExamStepNumberToStepName(examStep: Int): String {
        // An unknown step number falls back to the SCORED name. If several entries share a step,
        // find returns the first one.
        return ExamStepType.entries.find { it.step == examStep }?.stepName
            ?: ExamStepType.SCORED.stepName
    }

}
