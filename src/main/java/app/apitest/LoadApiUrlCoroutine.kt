/*
 * Emits LoadingEvent, requests the slash-terminated URL, then emits LoadedApiV2 or
 * LoadFailedApiV2.
 */
package app.apitest

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse

suspend fun LoadApiUrlCoroutine(viewModel: ApiTestViewModel, url: String) {
    viewModel.state.emit(LoadingEvent)

    // 'h/api' and 'h/api/' both become 'h/api/'; 'h//' stays 'h//'.
    val apiUrl = "${url.removeSuffix("/")}/"



    val result = viewModel.getApiTestRequest(apiUrl)

    if (result is ResultOfReceivedResponse.Success) {
        viewModel.state.emit(LoadedApiV2(apiUrl))
    } else {
        val failure = result as ResultOfReceivedResponse.Failure
        viewModel.state.emit(LoadFailedApiV2(failure.throwable))
    }

}
