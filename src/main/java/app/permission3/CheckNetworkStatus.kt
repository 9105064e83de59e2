package app.permission3

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import timber.log.Timber

suspend fun checkNetworkStatus(callback: (NetworkStatus) -> Unit) {
    // A Success response maps to CELLULAR and anything else to NO_NETWORK. If an exception is
    // thrown, it is only logged and the callback never runs.
    try {
        val response = MarkSheetNavEvent.statusRequest.value.invoke()
        if (response is ResultOfReceivedResponse.Success) {
            callback(NetworkStatus.CELLULAR)
        } else {
            callback(NetworkStatus.NO_NETWORK)
        }
    } catch (e: Exception) {
        Timber.e(e)
        e.printStackTrace()
    }
}
