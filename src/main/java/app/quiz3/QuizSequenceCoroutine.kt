package app.quiz3

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object QuizSequenceCoroutine {
    suspend fun run(fragment: DictationFragment, scope: CoroutineScope) {
        scope.launch { Delay200Coroutine.run() }.join()
        // Runs on Main after 200 ms. GlobalScope jobs are not cancelled when scope is.
        // Its two steps show again what showFeedback hides before launching this: first the judge
        // images, then the comments.
        GlobalScope.launch(Dispatchers.Main) {
            fragment.imgJudge.alpha = 1f
            fragment.imgJudgeOpen.alpha = 1f
        }
        scope.launch { Delay600Coroutine.run() }.join()
        // Launched 800 ms after start, counting both pauses.
        GlobalScope.launch(Dispatchers.Main) {
            fragment.lblComment.visibility = View.VISIBLE
            fragment.lblCommentOpen.visibility = View.VISIBLE
        }
    }
}
