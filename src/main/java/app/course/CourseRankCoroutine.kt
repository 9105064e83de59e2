/*
 * Shows the outcome of a quiz submission on the main thread and then records it. The loading
 * indicator is dismissed first. A non-empty mission list then either opens
 * CourseClearRankActivity, when the rank has a name, description and illust, or shows the missions
 * inline. In every case the CourseReload entry is reset to an empty map and a QUIZ study action is
 * recorded with the current time.
 */
package app.course

import android.content.Intent
import app.permission3.PermissionDialogs
import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.CourseRankMissionResultEntity
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseClearRankActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseQuizActivity

class CourseRankCoroutine(
    private val activity: CourseQuizActivity,
    private val rankResult: CourseRankMissionResultEntity
) {
    suspend fun run() {
        PermissionDialogs.dismissIndicator(activity)

        if (rankResult.mission.isNotEmpty()) {
            val name = rankResult.rank?.name
            val description = rankResult.rank?.description
            val illust = rankResult.rank?.illust
            if (name != null && description != null && illust != null) {
                activity.rankMissionResult = rankResult
                val intent = Intent(activity, CourseClearRankActivity::class.java)
                intent.putExtra("courseRankMission", activity.rankMissionResult)
                // If activityResultLauncher is null, the rank screen is not opened and
                // showMissions is not called either.
                activity.activityResultLauncher?.launch(intent)
            } else {
                activity.showMissions(rankResult.mission)
            }
        }
        activity.appDel.getRepository().kvStore.setDictionary(
            mapOf(),
            RepositoryKvStore.DataKeys.CourseReload
        )
        activity.appDel.getUserAnalyticsService().recordStudyAction(StudyActionType.QUIZ, Date())
    }
}
