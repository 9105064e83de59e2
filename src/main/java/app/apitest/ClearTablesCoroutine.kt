/*
 * Runs clearUserDataUseCase, then emits LoadFailedReboot with its throwable on Failure, or
 * LoadedRebootState for any other result.
 */
package app.apitest

import jp.co.valnerio.lanbelix.model.repository.ResultOfClearTables

suspend fun ClearTablesCoroutine(viewModel: ApiTestViewModel) {
    val result = viewModel.clearUserDataUseCase()

    when (result) {
        is ResultOfClearTables.Failure -> viewModel.state.emit(
            LoadFailedReboot(result.throwable)
        )
        else -> viewModel.state.emit(
            LoadedRebootState()
        )
    }
}
