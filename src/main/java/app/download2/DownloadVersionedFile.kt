/*
 * Fetches one kind's data through the mark's markSheetData function, writes the payload to
 * internal storage on the IO dispatcher, and maps the public and storage results into a
 * ResultOfReceivedResponseFromS3Private. Kinds without a quiz return Success without any request,
 * and any Throwable raised along the way is logged and returned as Failure.
 */
package app.download2

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromS3Private
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromS3Public
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToInternalStorage
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToLocalDb
import jp.co.valnerio.lanbelix.model.s3.S3KindAndVersionFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import app.model.BookKind
import timber.log.Timber

suspend fun downloadVersionedFile(
    s3KindAndVersionFiles: S3KindAndVersionFiles,
    mark: VersionedFileDownload
): ResultOfReceivedResponseFromS3Private = coroutineScope {
    // its version-file step (s3Repository, exec) is in DownloadVersionedFilePending.kt
    val alcSkuId = mark.alcSkuId

    val targetFile = s3KindAndVersionFiles.kind

    // Throwables from the fetch, the save or the mapping end in the catch below and come back as
    // Failure instead of propagating to the caller.
    try {
        // When the kind reports no quiz, nothing is fetched or saved and the caller still sees
        // Success.
        if (!targetFile.hasQuiz()) {
            return@coroutineScope ResultOfReceivedResponseFromS3Private.Success
        }

        val result = mark.markSheetData.invoke(targetFile)
        when (result) {
            is ResultOfReceivedResponseFromS3Public.Success -> {
                val resultOfSavedResponseDataToInternalStorage =
                    withContext(Dispatchers.IO) {
                        // Runs on Dispatchers.IO so the storage write stays off the caller's
                        // dispatcher; this coroutine suspends until the save returns.
                        saveResponseData(
                            mark.audioEntities,
                            result.data,
                            targetFile
                        )
                    }
                return@coroutineScope when (resultOfSavedResponseDataToInternalStorage) {
                    is ResultOfSavedResponseDataToInternalStorage.Failure -> {
                        ResultOfReceivedResponseFromS3Private.Failure(
                            resultOfSavedResponseDataToInternalStorage.throwable
                        )
                    }
                    is ResultOfSavedResponseDataToInternalStorage.Success -> {
                        // Every kind reaching this when falls to else, so a successful save yields
                        // Success with no further step here.
                        when (targetFile.kind) {
                            // the quiz version kinds' local-db branch (saveToLocalDb) is in DownloadVersionedFilePending.kt
                            else -> {
                                ResultOfReceivedResponseFromS3Private.Success
                            }
                        }
                    }
                }
            }
            is ResultOfReceivedResponseFromS3Public.Failure -> {
                // The response code from the fetch is kept, whereas a storage failure passes on
                // only its throwable.
                return@coroutineScope ResultOfReceivedResponseFromS3Private.Failure(result.throwable, result.responseCode)
            }
            is ResultOfReceivedResponseFromS3Public.SuccessVersion -> {
                // A version-file response means the wrong object came back for this step, so it
                // becomes a failure and is logged under the alcSkuId tag.
                val e = IllegalArgumentException(
                    String.format(
                        /* format = */ "This process downloaded the version file instead of the zip file\n%s",
                        /* ...args = */ result.data
                    )
                )
                Timber.tag(alcSkuId).e(e)
                return@coroutineScope ResultOfReceivedResponseFromS3Private.Failure(e)
            }
        }

    } catch (e: Throwable) {
        Timber.e(e)
        return@coroutineScope ResultOfReceivedResponseFromS3Private.Failure(e)
    }
}
