package app.permission3

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

suspend fun checkNetworkStatus(callback: (NetworkStatus) -> Unit) {
    // A Success response maps to CELLULAR and anything else to NO_NETWORK. If an exception is
    // thrown, it is logged and the callback receives NO_NETWORK; cancellation is propagated.
    try {
        val response = MarkSheetNavEvent.statusRequest.value.invoke()
        if (response is ResultOfReceivedResponse.Success) {
            callback(NetworkStatus.CELLULAR)
        } else {
            callback(NetworkStatus.NO_NETWORK)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.e(e)
        e.printStackTrace()
        callback(NetworkStatus.NO_NETWORK)
    }
}
