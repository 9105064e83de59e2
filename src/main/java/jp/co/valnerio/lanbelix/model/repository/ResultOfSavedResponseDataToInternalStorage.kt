/*
 * Outcome of saving response data to internal storage; Success is a singleton carrying no data.
 */
package jp.co.valnerio.lanbelix.model.repository

sealed class ResultOfSavedResponseDataToInternalStorage {
    object Success : ResultOfSavedResponseDataToInternalStorage()

    data class Failure(val throwable: Throwable) : ResultOfSavedResponseDataToInternalStorage()
}
