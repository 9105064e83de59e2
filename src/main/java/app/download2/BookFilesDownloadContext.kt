package app.download2

import app.storage.CacheDirectory
import app.storage.ContentsStore
import app.storage.FileSaver
import app.storage.ZipStore
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromS3Public
import jp.co.valnerio.lanbelix.model.s3.S3KindFile
import jp.co.valnerio.lanbelix.network.request.s3.GetPublicFileFromS3RequestImpl

/**
 * What downloadBookFiles reads (it imports this class as DownloadContext, the news-row binding's
 * name): the cache, contents and thumbnail folders, the versioned download's parts,
 * the plain download's session and the tag failures are logged under.
 */
class BookFilesDownloadContext(
    val cacheDirectory: CacheDirectory,
    val contentsDirectory: ContentsStore,
    val thumbnailDirectory: ZipStore,
    val markSheetHelper: VersionedFileDownload,
    val session: QuizDownloadSession,
    val parentTag: String,
)

/** The plain (public) download's session, as QuizFileDownloader reads it: its log tag, request and saver. */
class QuizDownloadSession(
    val tag: String,
    val request: GetPublicFileFromS3RequestImpl,
    val fileSaver: FileSaver,
)

suspend fun downloadQuizFile(file: S3KindFile, session: QuizDownloadSession): ResultOfReceivedResponseFromS3Public =
    QuizFileDownloader(file, session)()
