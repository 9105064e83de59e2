/*
 * Outcome of saving response data to preferences: success, or failure carrying its throwable.
 */
package jp.co.valnerio.lanbelix.model.repository

sealed class ResultOfSavedResponseDataToPreference {
    object Success : ResultOfSavedResponseDataToPreference()
    data class Failure(val throwable: Throwable) : ResultOfSavedResponseDataToPreference()
}
