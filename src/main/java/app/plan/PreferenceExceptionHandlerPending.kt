// Out of the build: PreferenceExceptionHandler.handleException's kind 8, cut unchanged.
// MarkSheetViewModel has no _errorLiveEvent, and no caller builds the handler for a MarkSheetViewModel.
package app.plan

import app.markresult.MarkSheetViewModel

// in PreferenceExceptionHandler.handleException, when (kind):
//            8 -> {
//                Timber.e(exception, "Initialize mark sheet data failure")
//                val viewModel = target as MarkSheetViewModel
//                // handleException cannot suspend, so the emit runs in a new coroutine on the view
//                // model's scope.
//                viewModel.viewModelScope.launch {
//                    viewModel._errorLiveEvent.emit(exception)
//                }
//            }
