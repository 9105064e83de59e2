package app.download2

import app.storage.FileSaver
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedFileToInternalStorage
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToInternalStorage
import jp.co.valnerio.lanbelix.model.s3.S3KindFile
import jp.co.valnerio.lanbelix.network.request.s3.GetPrivateZipFileFromS3Request
import java.io.InputStream

/**
 * What downloadVersionedFile reads (MarkSheetHelper's download kind, under the names it reads them
 * by): the book's id, the private file's request and the saver its data goes to.
 */
class VersionedFileDownload(
    val alcSkuId: String,
    val markSheetData: GetPrivateZipFileFromS3Request,
    val audioEntities: FileSaver,
)

/** Saves the received data to the file's target, as a public file's download does. */
fun saveResponseData(
    saver: FileSaver,
    data: InputStream,
    file: S3KindFile
): ResultOfSavedResponseDataToInternalStorage =
    when (val result = saver.saveStream(file.getTargetFile(), data)) {
        is ResultOfSavedFileToInternalStorage.Success -> ResultOfSavedResponseDataToInternalStorage.Success
        is ResultOfSavedFileToInternalStorage.Failure -> ResultOfSavedResponseDataToInternalStorage.Failure(result.throwable)
    }
