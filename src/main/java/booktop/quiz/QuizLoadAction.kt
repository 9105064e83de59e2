/*
 * Starts a quiz load for one skuId. Mode 0 runs LoadQuizCoroutine on an IO coroutine in the view
 * model's scope. Any other mode first asks quizDownloader to load quiz versions, with mode-0
 * actions as the callbacks.
 */
package booktop.quiz

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QuizLoadAction(
    private val viewModel: QuizViewModel,
    private val skuId: String,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    LoadQuizCoroutine(viewModel, skuId)()
                }
            }
            else -> {
                val onSuccess = QuizLoadAction(viewModel, skuId, 0)
                val onError = ErrorResultHandler(viewModel, 0)
                val onLoading = LoadingStateSetter(viewModel, 0)
                // An error that is not an Exception fails the safe cast, so the error handler
                // never receives it.
                viewModel.quizDownloader.loadQuizVersions(viewModel.app, skuId, onSuccess, { e -> (e as? Exception)?.let(onError) }, onLoading)
            }
        }
    }
}
