/*
 * Downloads one book's quiz file from public S3 storage and saves it, reporting the outcome as a
 * result instead of throwing. The session supplies the log tag, the request and the file saver.
 * invoke checks that the book has quizzes, then requests the file's URL path. It writes the
 * returned data to the file's local target only on success.
 */
package app.download2

import app.storage.FileSaver
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromS3Public
import jp.co.valnerio.lanbelix.model.s3.S3KindFile
import jp.co.valnerio.lanbelix.network.request.s3.GetPublicFileFromS3Request
import jp.co.valnerio.lanbelix.network.request.s3.GetPublicFileFromS3RequestImpl
import timber.log.Timber
import app.download2.QuizDownloadSession
import java.util.concurrent.CancellationException

class QuizFileDownloader(
    private val file: S3KindFile,
    private val session: QuizDownloadSession
) {
    suspend operator fun invoke(): ResultOfReceivedResponseFromS3Public = with(session) {
        val logTag = tag as String
        // Every throwable is logged and returned as Failure. This includes the
        // CancellationException raised for a book without quizzes.
        try {
            if (!file.hasQuiz()) {
                val message = "This book does not have quizzes, so cancel the download.\n$file"
                Timber.tag(logTag)
                Timber.w(message)
                throw CancellationException(message)
            }

            val publicFileRequest: GetPublicFileFromS3Request = request as GetPublicFileFromS3RequestImpl
            publicFileRequest.invoke(file.getTargetUrlPath()).apply {
                if (this is ResultOfReceivedResponseFromS3Public.Success) {
                    (fileSaver as FileSaver).saveStream(file.getTargetFile(), data)
                }
            }
        } catch (e: Throwable) {
            Timber.tag(logTag)
            Timber.e(e)
            ResultOfReceivedResponseFromS3Public.Failure(e)
        }
    }
}
