/*
 * After a 500 ms pause, sets the quiz activity's pendingLoad flag, calls startObmeVio with
 * ObmeVioType.QUIZ, its SKU and titles, logs, and records a QUIZ study action at the current time.
 */
package app.lanbelix.viewflow

import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioType
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun CoroutineScope.`studyTime`(`activity`: QuizActivity) {
        val `job`: Job = this.launch {
        // 学習時間の記録を始める前に少し待つ
        delay(500)
        }
        job.join()

        `activity`.pendingLoad = true
        `activity`.appDel.userAnalyticsService.startObmeVio(`activity`.selectedSkuId, ObmeVioType.QUIZ, `activity`.titleText, `activity`.subtitle)

        // Timber.tag applies only to the next log call, so it must stay directly before Timber.d.
        Timber.tag("studyTime")
        Timber.d("Call beginStudyTime")

        `activity`.appDel.userAnalyticsService.recordStudyAction(StudyActionType.QUIZ, Date())
}
