/*
 * Outcome of saving response data to the local database; only Failure carries a value.
 */
package jp.co.valnerio.lanbelix.model.repository

sealed class ResultOfSavedResponseDataToLocalDb {
    object Success : ResultOfSavedResponseDataToLocalDb()

    data class Failure(
        val throwable: Throwable
    ) : ResultOfSavedResponseDataToLocalDb()
}
