/*
 * Outcome of saving the sending time to the key-value store, with the failure's cause.
 */
package jp.co.valnerio.lanbelix.model.repository

sealed class ResultOfSavedSendingTimeToKVStore {
    object Success : ResultOfSavedSendingTimeToKVStore()
    data class Failure(val throwable: Throwable) : ResultOfSavedSendingTimeToKVStore()
}
