package app.dratavia

import jp.co.valnerio.lanbelix.domain.entity.display.StudyGraph
import jp.co.valnerio.lanbelix.domain.entity.display.StudyGraphHistory
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import java.util.Date

/**
 * The weekly study report's history step (ActionLambda branch 10 hands it the week's
 * StudyGraphHistory list): the list and the user's daily study goal make the graph, and
 * DrataViaSerializer sends the week's JSON, under the page number, to callback. DrataViaFragment.loadDrataVia
 * builds it.
 */
class DrataViaLoader(
    private val fragment: DrataViaFragment,
    private val now: Date,
    private val weeksBack: Long,
    private val subscriptionType: SubscriptionType,
    private val page: Int,
    private val startDate: Date,
    private val endDate: Date,
    private val callback: (String) -> Unit
) : (Any?) -> Any? {
    override fun invoke(history: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val week = history as List<StudyGraphHistory>
        val graph = StudyGraph(fragment.appDelegate.settingService.getStudyPerDay(), week)
        DrataViaSerializer(subscriptionType, page, startDate, endDate, graph, callback)(week)
        return Unit
    }
}
