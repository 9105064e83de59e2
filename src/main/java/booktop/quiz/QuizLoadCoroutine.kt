package booktop.quiz

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

// Starts fetching the quiz info for the selected SKU on the IO dispatcher
class QuizLoadCoroutine(
    private val fragment: BookTopQuizFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * The skuId is read when this runs. The fetch runs in viewModelScope, so it is cancelled only
     * when the ViewModel is cleared.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val vm = fragment.viewModel
        val skuId = fragment.skuId
        vm.viewModelScope.launch(Dispatchers.IO) { LoadQuizCoroutine(vm, skuId)() }
    }
}
