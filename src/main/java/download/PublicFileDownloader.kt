package download

import app.storage.FileSaver
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromS3Public
import jp.co.valnerio.lanbelix.model.s3.S3KindFile
import jp.co.valnerio.lanbelix.network.request.s3.GetPublicFileFromS3Request

/**
 * Fetches one public S3 file and saves it to the file's target (as app.download2.QuizFileDownloader
 * does with its session's request and saver). Only a Success is saved; every result is returned.
 */
class PublicFileDownloader(
    val request: GetPublicFileFromS3Request,
    val fileSaver: FileSaver,
) {
    suspend operator fun invoke(file: S3KindFile): ResultOfReceivedResponseFromS3Public {
        return request.invoke(file.getTargetUrlPath()).apply {
            if (this is ResultOfReceivedResponseFromS3Public.Success) {
                fileSaver.saveStream(file.getTargetFile(), data)
            }
        }
    }
}
