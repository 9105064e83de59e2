/*
 * Emits LoadingStarted, then runs the mark-sheet load and the common data fetch concurrently. It
 * emits ReadingState once both finish. If either fails, awaitAll throws and ReadingState is not
 * emitted.
 */
package app.markresult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.markSheetSync(viewModel: MarkSheetViewModel, source: String) {
    val stepFlow = viewModel.lazyExamSteps.value
    val startState = LoadingStarted
    stepFlow.emit(startState)
    val tasks = listOf(
        async { loadMarkSheetCoroutine(viewModel, source) },
        async { fetchMarkSheetCommonCoroutine(viewModel) },
    )
    tasks.awaitAll()
    viewModel.lazyExamSteps.value.emit(ReadingState)
}
