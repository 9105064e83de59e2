package download

import app.model.BookKind
import app.storage.ContentsStore
import app.storage.TempFileStore
import app.storage.ZipStore
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromS3Public
import jp.co.valnerio.lanbelix.model.s3.S3KindFile
import jp.co.valnerio.lanbelix.model.usecase.ResultOfDownloadedBookFiles
import timber.log.Timber

/**
 * Fetches a book's files into the contents folder (built by AppHelpers.createRepositoryService
 * and run by service.RepositoryService): the public book info and its version
 * file. Files already on disk are not fetched again. Failures come back as Failure, never thrown.
 */
class ContentsDownloader(
    val contentsStore: ContentsStore,
    val zipStore: ZipStore,
    val tempFileStore: TempFileStore?,
    val publicFileDownloader: PublicFileDownloader,
    val privateZipDownloader: PrivateZipDownloader,
) {
    suspend fun download(alcSkuId: String): ResultOfDownloadedBookFiles {
        return try {
            val directory = contentsStore.directory
            val files = listOf(
                S3KindFile(alcSkuId, BookKind.BOOK_INFO, directory),
                S3KindFile(alcSkuId, BookKind.BOOK_INFO_VER, directory),
            )
            for (file in files) {
                if (file.exists()) continue
                val result = publicFileDownloader(file)
                if (result is ResultOfReceivedResponseFromS3Public.Failure) {
                    return ResultOfDownloadedBookFiles.Failure(result.throwable)
                }
            }
            ResultOfDownloadedBookFiles.Success
        } catch (e: Throwable) {
            Timber.tag(ContentsDownloader::class.java.simpleName).e(e)
            ResultOfDownloadedBookFiles.Failure(e)
        }
    }
}
