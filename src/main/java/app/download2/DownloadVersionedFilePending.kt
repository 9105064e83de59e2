// Out of the build: the parts of downloadVersionedFile (DownloadVersionedFile.kt) that need
// classes no file holds (the version-file step's s3Repository and exec; the quiz version kinds'
// examCache.saveToLocalDb and repository.directory), moved unchanged; nothing in the tree calls
// downloadBookFiles, its only caller.

// the version-file step, at the top of downloadVersionedFile:
    val s3Repository = mark.s3Repository
    try {
        val targetFile = s3KindAndVersionFiles.version
        // downloadBookFiles skips the quiz kinds when this file exists, so from that caller exec
        // runs only for the contents zip.
        if (targetFile.exists()) {
            exec(targetFile, s3Repository)
        }
    } catch (e: Throwable) {
        Timber.e(e)
        // If exec fails, the kind file is not requested at all.
        return@coroutineScope ResultOfReceivedResponseFromS3Private.Failure(e)
    }

// the quiz version kinds' branch of `when (targetFile.kind)`, before its else branch:
                            BookKind.QUIZ_VER_FREE, BookKind.QUIZ_VER_PAYED -> {
                                val resultOfSavedResponseDataToLocalDb =
                                    mark.examCache.saveToLocalDb(targetFile, mark.repository.directory)
                                when (resultOfSavedResponseDataToLocalDb) {
                                    is ResultOfSavedResponseDataToLocalDb.Failure -> {
                                        ResultOfReceivedResponseFromS3Private.Failure(
                                            resultOfSavedResponseDataToLocalDb.throwable
                                        )
                                    }
                                    else -> {
                                        ResultOfReceivedResponseFromS3Private.Success
                                    }
                                }
                            }
