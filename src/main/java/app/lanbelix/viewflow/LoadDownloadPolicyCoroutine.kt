/*
 * Suspend block, launched on the main dispatcher by QuizChainLambda kind 1, that finds quiz files
 * still to download and calls onReady once nothing blocks the quiz.
 */
package app.lanbelix.viewflow

import download.DownloadConfirmedAction
import app.error.ErrorReporter
import app.permission3.ConfirmOption
import app.permission3.dismissIndicator
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import kotlinx.coroutines.CoroutineScope
import ui.UiUtils

// 未ダウンロードのファイルを確認し、あればダウンロード確認を表示する
class LoadDownloadPolicyCoroutine(val activity: QuizActivity, val onReady: () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        UiUtils.showProgress(activity)
        val result = activity.appDel.bookQuizService.getDownloadableQuizzes(activity, activity.selectedSkuId, activity.quizSets)
        // The quiz data's indicator (QuizActivityAction kind 5) closes once its files are known.
        activity.dismissIndicator()
        val e = result.first
        val plylst = result.second
        // An error the reporter does not handle ends the flow without calling onReady; a handled
        // error falls through to the list check.
        if (e != null && !ErrorReporter.handle(activity, e, ConfirmOption.DEFAULT)) {
            return
        }
        if (plylst.isEmpty()) {
            onReady()
            return
        }
        // DownloadConfirmedAction carries onReady. The other path is QuizActivityAction kind 2,
        // which sets finishRequested and finishes the activity.
        activity.confirmDownload(ApiDownloadPolicy(ApiDownloadPolicy.NoticeMessage.NO_ASK, plylst, null, null), DownloadConfirmedAction(activity, onReady), QuizActivityAction(activity, 2))
    }
}
