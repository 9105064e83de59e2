/*
 * Outcome of saving the send-API flag to the local database, with the failure's cause.
 */
package jp.co.valnerio.lanbelix.model.repository

sealed class ResultOfSavedSendApiFlagToLocalDb {
    object Success : ResultOfSavedSendApiFlagToLocalDb()
    data class Failure(val throwable: Throwable) : ResultOfSavedSendApiFlagToLocalDb()
}
