/*
 * Outcome of downloading book files: a singleton success or a failure carrying its throwable.
 */
package jp.co.valnerio.lanbelix.model.usecase

sealed class ResultOfDownloadedBookFiles {
    object Success : ResultOfDownloadedBookFiles()

    data class Failure(val throwable: Throwable) : ResultOfDownloadedBookFiles()
}
