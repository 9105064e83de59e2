package booktop.quiz

import app.coroutines.CoroutineLauncher
import app.coroutines.LaunchScope
import app.scheduling.IoDispatchers
import androidx.lifecycle.viewModelScope

// Starts fetching the quiz info for the selected SKU on the IO dispatcher
class QuizLoadCoroutine(
    private val fragment: BookTopQuizFragment
) : suspend (LaunchScope) -> Unit {
    /**
     * The skuId is read when this runs. The fetch runs in viewModelScope, so it is cancelled only
     * when the ViewModel is cleared.
     */
    override suspend fun invoke(scope: LaunchScope) {
        val vm = fragment.viewModel.value
        val skuId = fragment.skuId
        CoroutineLauncher.launch(vm.viewModelScope, IoDispatchers.io, block = QuizFetchCoroutine(vm, skuId))
    }
}
