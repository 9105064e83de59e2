package app.quiz3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object QuizSequenceCoroutine {
    suspend fun run(fragment: DictationFragment, scope: CoroutineScope) {
        scope.launch { Delay200Coroutine.run() }.join()
        // Runs on Main after 200 ms. GlobalScope jobs are not cancelled when scope is.
        GlobalScope.launch(Dispatchers.Main) { QuizCategoryViewHolder(fragment) }
        scope.launch { Delay600Coroutine.run() }.join()
        // Launched 800 ms after start, counting both pauses.
        GlobalScope.launch(Dispatchers.Main) { FragmentProvider(fragment) }
    }
}
