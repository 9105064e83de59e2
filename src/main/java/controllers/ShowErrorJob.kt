package controllers

import app.download.ReviewActivity
import app.util4.DialogUtils
import booktop.quiz.BookTopQuizFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Run on the main dispatcher after the book top quiz tab's usage sync (SwitchingLambda kind 20): a
 * failed sync is shown to the user on the activity; a finished one shows nothing.
 */
class ShowErrorJob(
    val fragment: BookTopQuizFragment,
    val error: Exception?,
    val activity: ReviewActivity,
    continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val e = error ?: return
        DialogUtils.showError(activity, e) { }
    }
}
