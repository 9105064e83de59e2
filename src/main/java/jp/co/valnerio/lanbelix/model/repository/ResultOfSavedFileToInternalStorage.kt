/*
 * Holds either the saved File or the throwable from a failed save to internal storage.
 */
package jp.co.valnerio.lanbelix.model.repository

import java.io.File

sealed class ResultOfSavedFileToInternalStorage {
    data class Success(val zipFile: File) : ResultOfSavedFileToInternalStorage()

    data class Failure(val throwable: Throwable) : ResultOfSavedFileToInternalStorage()
}
