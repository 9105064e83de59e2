/*
 * Reports the outcome of clearing tables: success, or failure carrying the thrown error.
 */
package jp.co.valnerio.lanbelix.model.repository

sealed class ResultOfClearTables {
    data object Success : ResultOfClearTables()
    data class Failure(val throwable: Throwable) : ResultOfClearTables()
}
