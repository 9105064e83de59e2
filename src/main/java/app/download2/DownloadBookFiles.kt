package app.download2

import jp.co.valnerio.lanbelix.model.s3.S3KindAndVersionFiles
import jp.co.valnerio.lanbelix.model.s3.S3KindFile
import jp.co.valnerio.lanbelix.model.usecase.ResultOfDownloadedBookFiles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import app.model.BookKind
import timber.log.Timber
import app.download2.BookFilesDownloadContext

/**
 * Builds the fixed set of per-book files and starts one async download for each file that is
 * missing. All failures, including a blank id, come back as Failure rather than being thrown.
 */
suspend fun CoroutineScope.downloadBookFiles(
    alcSkuId: String,
    context: BookFilesDownloadContext
): ResultOfDownloadedBookFiles {
    return try {
        // A blank id fails before any file object is built; the catch below turns this into
        // Failure.
        if (alcSkuId.isBlank()) {
            throw IllegalArgumentException("alcSkuId is empty")
        }
        val directory = context.cacheDirectory.directory

        // ダウンロードするファイル
        val bookInfoFile = S3KindFile(alcSkuId, BookKind.BOOK_INFO, directory)
        val bookInfoVerFile = S3KindFile(alcSkuId, BookKind.BOOK_INFO_VER, directory)
        // The contents zip goes to the contents directory and the thumbnails to the thumbnail
        // directory. Everything else shares the cache directory.
        val contentFile = S3KindFile(alcSkuId, BookKind.BOOK_CONTENTS_ZIP, context.contentsDirectory.directory)
        val bookContentsVerFile = S3KindFile(alcSkuId, BookKind.BOOK_CONTENTS_VER, directory)
        val quizHtmlVerZipFileForFree =
            S3KindFile(alcSkuId, BookKind.QUIZ_HTML_VER_FREE, directory, directory)
        val quizImageForFreeSize = S3KindFile(alcSkuId, BookKind.QUIZ_IMG_SIZE_FREE, directory, directory)
        val quizAudioForFreeSize = S3KindFile(alcSkuId, BookKind.QUIZ_AUDIO_SIZE_FREE, directory, directory)
        val quizHtmlForFreeCount = S3KindFile(alcSkuId, BookKind.QUIZ_HTML_COUNT_FREE, directory, directory)
        val thumbnailVerFile = S3KindFile(alcSkuId, BookKind.THUMBNAIL_VER, directory)
        val thumbnailFile = S3KindFile(alcSkuId, BookKind.THUMBNAIL, context.thumbnailDirectory.directory)
        val smallThumbnailFile = S3KindFile(alcSkuId, BookKind.THUMBNAIL_SMALL, context.thumbnailDirectory.directory)
        val quizVerFreeFile = S3KindFile(alcSkuId, BookKind.QUIZ_VER_FREE, directory, directory)
        val quizZipFreeFile = S3KindFile(alcSkuId, BookKind.QUIZ_ZIP_FREE, context.contentsDirectory.directory, directory)

        val files = listOf(
            bookInfoFile,
            bookInfoVerFile,
            contentFile,
            bookContentsVerFile,
            quizHtmlVerZipFileForFree,
            quizImageForFreeSize,
            quizAudioForFreeSize,
            quizHtmlForFreeCount,
            thumbnailVerFile,
            thumbnailFile,
            smallThumbnailFile,
            quizVerFreeFile,
            quizZipFreeFile
        )

        // Any? lets the versioned and plain downloads, which return different result types, share
        // one list.
        val jobs = mutableListOf<Deferred<Any?>>()

        for (file in files) {
            // Files already on disk are never fetched again, so calling this a second time only
            // fetches what is still missing.
            if (file.exists()) continue

            val it = file
            when (it.kind) {
                // The zip may be absent even after a successful download. In that case, the
                // version, index and audio files below show that nothing more is needed.
                BookKind.BOOK_CONTENTS_ZIP -> {
                    val versionFile =
                        S3KindAndVersionFiles(it, BookKind.BOOK_CONTENTS_VER, directory)

                    // Skip when the version file and the index and audio files are all present
                    if (versionFile.version.exists()
                        && S3KindFile(alcSkuId, BookKind.BOOK_INDEX, directory).exists()
                        && S3KindFile(alcSkuId, BookKind.BOOK_AUDIO, directory).exists()
                        && S3KindFile(alcSkuId, BookKind.BOOK_AUDIO_PAGE, directory).exists()
                    ) {
                        continue
                    }
                    val job = async {
                        downloadVersionedFile(
                            versionFile,
                            context.markSheetHelper
                        )
                    }
                    jobs.add(job)
                }

                // Here the version kind is the file's own kind, so its presence alone means the
                // quiz was already fetched.
                BookKind.QUIZ_VER_FREE -> {
                    val versionFile =
                        S3KindAndVersionFiles(it, BookKind.QUIZ_VER_FREE, directory)
                    if (versionFile.version.exists()) {
                        continue
                    }
                    if (!it.hasQuiz()) {
                        continue
                    }
                    val job = async {
                        downloadVersionedFile(
                            versionFile,
                            context.markSheetHelper
                        )
                    }
                    jobs.add(job)
                }

                BookKind.QUIZ_VER_PAYED -> {
                    val payedVersionFile = S3KindAndVersionFiles(it, BookKind.QUIZ_VER_PAYED, directory)
                    if (payedVersionFile.version.exists()) {
                        continue
                    }
                    if (!it.hasQuiz()) {
                        continue
                    }
                    val job = async {
                        downloadVersionedFile(
                            payedVersionFile,
                            context.markSheetHelper
                        )
                    }
                    jobs.add(job)
                }

                else -> {
                    // Every other kind uses the plain download, and only when hasQuiz() is true.
                    // Otherwise the file is silently left missing.
                    if (it.hasQuiz()) {
                        val job = async { downloadQuizFile(it, context.session) }
                        jobs.add(job)
                    }
                }
            }
        }

        // awaitAll() throws the first failure from any job. The catch then reports that failure as
        // the result for the whole book.
        jobs.awaitAll()

        ResultOfDownloadedBookFiles.Success
    } catch (e: Throwable) {
        Timber.tag(context.parentTag).e(e)
        ResultOfDownloadedBookFiles.Failure(e)
    }
}
