/*
 * Emits LoadFailedApiV2 with the given error into viewModel.state.
 */
package app.apitest

suspend fun EmitFailureCoroutine(viewModel: ApiTestViewModel, error: Throwable) {

    viewModel.state.emit(LoadFailedApiV2(error = error))
}
