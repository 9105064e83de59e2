package app.lanbelix.viewflow

import androidx.lifecycle.lifecycleScope
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * QuizActivity's success step once the book's quiz data is current (QuizPurchaseManager's
 * loadQuizVersions, kind 2): the quiz goes on with the action the activity handed in, on the main
 * thread as QuizChainLambda type 1 does (a download finishes on a worker thread).
 */
class QuizLoadCallback(private val activity: QuizActivity, private val onFinish: () -> Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch(Dispatchers.Main) { onFinish() }
    }
}
