/*
 * Emits LoadFailedReboot wrapping the given error, without other work.
 */
package app.apitest

suspend fun EmitErrorCoroutine(viewModel: ApiTestViewModel, error: Throwable) {
    viewModel.state.emit(
        LoadFailedReboot(error)
    )
}
