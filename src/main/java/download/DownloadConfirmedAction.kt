package download

import app.lanbelix.viewflow.QuizActivityAction
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity

/**
 * LoadDownloadPolicyCoroutine's download step: the quiz's files that confirmDownload hands on come down under the
 * indicator, then the quiz goes on (onReady). A failure (the indicator shows it) or a cancel closes the quiz.
 */
class DownloadConfirmedAction(private val activity: QuizActivity, private val onReady: () -> Unit) : (List<ApiDownloadEntity>) -> Any? {
    override fun invoke(targets: List<ApiDownloadEntity>): Any? =
        activity.startDownloading(targets, { QuizActivityAction(activity, 2)() }, QuizActivityAction(activity, 2), onReady)
}
