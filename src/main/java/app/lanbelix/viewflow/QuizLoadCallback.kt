package app.lanbelix.viewflow

import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity

/**
 * QuizActivity's success step once the book's quiz data is current (QuizPurchaseManager's
 * loadQuizVersions, kind 2): the quiz goes on with the action the activity handed in.
 */
class QuizLoadCallback(private val activity: QuizActivity, private val onFinish: () -> Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        onFinish()
    }
}
