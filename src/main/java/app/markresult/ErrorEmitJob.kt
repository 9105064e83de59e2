/*
 * Wraps the throwable in LoadFailed and emits it on lazyExamSteps.
 */
package app.markresult

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.emitError(viewModel: MarkSheetViewModel, throwable: Throwable) {
    viewModel.lazyExamSteps.value.emit(LoadFailed(throwable))
}
