package app.flow

import app.markresult.LoadFailed
import app.markresult.MarkSheetViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

/**
 * The mark-sheet load's exception handler: a failed load is logged and
 * becomes the view model's LoadFailed step, which the mark-sheet tab shows.
 */
class ViewModelExceptionHandler(
    private val viewModel: MarkSheetViewModel,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.e(exception)
        viewModel.uiState.value = LoadFailed(exception)
    }
}
