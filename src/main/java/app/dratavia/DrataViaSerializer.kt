/*
 * Turns one week of StudyGraphHistory rows into JSON for a DrataViaDisplayEntity and passes it to
 * the callback. The constructor fixes plan, day count, range and graph, and invoke adds the week's
 * totals, formats both dates as yyyyMMdd and serializes with Moshi.
 */
package app.dratavia

import app.util3.AppUtils.Companion.formatDateJapan
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.display.StudyGraph
import jp.co.valnerio.lanbelix.domain.entity.display.StudyGraphHistory
import jp.co.valnerio.lanbelix.domain.entity.display.DrataViaDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import timber.log.Timber

class DrataViaSerializer(
    private val subscriptionType: SubscriptionType,
    private val dayCount: Int,
    private val startDate: Date,
    private val endDate: Date,
    private val graph: StudyGraph,
    private val callback: Function1<String, Unit>
) : Function1<List<StudyGraphHistory>, Unit> {

    override fun invoke(historyLastWeek: List<StudyGraphHistory>) {
        // Sum of the rows' min values, sent as the week's duration.
        val duration = historyLastWeek.sumOf { it.min }

        val correctCount = historyLastWeek.sumOf { it.quizCorrect }

        val wrongCount = historyLastWeek.sumOf { it.quizWrong }

        // Integer percentage, truncated: 7 correct and 2 wrong give 700 / 9 = 77; no answers give
        // 0 instead of dividing by zero.
        val correctRatio = (
            if (wrongCount + correctCount == 0) 0
            else correctCount * 100 / (wrongCount + correctCount)
            )
        // These locals copy the constructor values unchanged.
        val rawValue = subscriptionType.rawValue
        val dayCount = dayCount
        val startDate = startDate
        val endDate = endDate
        val graph = graph
        val entity = DrataViaDisplayEntity(
            rawValue,
            dayCount,
            formatDateJapan("yyyyMMdd", startDate),
            formatDateJapan("yyyyMMdd", endDate),
            graph,
            duration,
            correctRatio
        )
        // The entity is a Kotlin class with a Date in its history: Moshi takes it with these two.
        val json = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).add(KotlinJsonAdapterFactory()).build()
            .adapter(DrataViaDisplayEntity::class.java).toJson(entity)
        // A null result sends "{}"; otherwise the JSON is logged, then sent.
        if (json == null)
            callback("{}")
        else {
            Timber.tag("lanbelix-static")
            Timber.i("json:  $json")
            callback(json)
        }
    }
}
