/*
 * Handles both outcomes of the QuizKaisetu download flow. Id 0 shows an exception through the
 * activity, using ErrorReporter's level and code. Any other id starts downloading the received
 * list, with this class's id 0 as the error callback.
 */
package app.lanbelix.viewflow

import app.error.ErrorReporter
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity

class QuizKaisetuCallback(
    private val activity: QuizKaisetuActivity,
    private val id: Int,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? {
        if (id == 0) {
            // Here p must be a non-null Exception, otherwise the cast throws.
            val exception = p as Exception
            val level = ErrorReporter.levelOf(exception)
            val errorCode = ErrorReporter.codeOf(exception)
            activity.showError(level, errorCode)
        } else {
            activity.startDownloading(
                p as List<ApiDownloadEntity>,
                QuizKaisetuCallback(activity, 0),
                QuizKaisetuAction(activity, 2),
                QuizKaisetuAction(activity, 3),
            )
        }
        return Unit
    }
}
