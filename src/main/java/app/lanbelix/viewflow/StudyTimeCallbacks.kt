package app.lanbelix.viewflow

import jp.co.valnerio.lanbelix.domain.entity.ObmeVioSendEntity
import timber.log.Timber

/**
 * The outcomes of the quiz screen's study-time reports (completed set, quit, close, finish, opening
 * an explanation): a sent report is logged, a failed one is logged as an error.
 */
object StudyTimeCallbacks {
    val COMPLETE_DONE: (ObmeVioSendEntity) -> Unit = { Timber.d("study time sent: quiz completed") }
    val COMPLETE_FAILED: (Throwable) -> Unit = { Timber.e(it, "study time not sent: quiz completed") }
    val QUIT_DONE: (ObmeVioSendEntity) -> Unit = { Timber.d("study time sent: quiz quit") }
    val QUIT_FAILED: (Throwable) -> Unit = { Timber.e(it, "study time not sent: quiz quit") }
    val CLOSE_DONE: (ObmeVioSendEntity) -> Unit = { Timber.d("study time sent: quiz closed") }
    val CLOSE_FAILED: (Throwable) -> Unit = { Timber.e(it, "study time not sent: quiz closed") }
    val FINISH_DONE: (ObmeVioSendEntity) -> Unit = { Timber.d("study time sent: quiz finished") }
    val FINISH_FAILED: (Throwable) -> Unit = { Timber.e(it, "study time not sent: quiz finished") }
    val EXPLANATION_DONE: (ObmeVioSendEntity) -> Unit = { Timber.d("study time sent: explanation opened") }
    val EXPLANATION_FAILED: (Throwable) -> Unit = { Timber.e(it, "study time not sent: explanation opened") }
}
