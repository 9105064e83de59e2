/*
 * Writes data to local files, either by copying a raw stream or by serializing a version record as
 * UTF-8 JSON. Both methods create missing parent folders and overwrite any existing file. An
 * IOException becomes a logged Failure instead of being thrown.
 */
package app.storage

import app.data.remote.JsonSerializer
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedFileToInternalStorage
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class FileSaver(@JvmField val serializer: JsonSerializer) {

    fun saveStream(file: File, inputStream: InputStream): ResultOfSavedFileToInternalStorage {
        try {
            // The mkdirs result is ignored; if the folder is missing, opening the output stream
            // throws FileNotFoundException, which is caught below.
            file.parentFile?.mkdirs()

            // Both streams are closed by use, even if the copy fails, and closing the buffered
            // input stream also closes the caller's stream.
            inputStream.buffered().use { input ->
                FileOutputStream(file).buffered().use { output ->
                    input.copyTo(output)
                }
            }
            return ResultOfSavedFileToInternalStorage.Success(file)
        }
        catch (e: IOException) {
            Timber.tag(FileSaver::class.java.simpleName).e(e)
            return ResultOfSavedFileToInternalStorage.Failure(e)
        }
    }

    fun saveVersionFile(
        file: File,
        versionFile: RepositoryJson.StructS3FileVer,
    )
            : ResultOfSavedFileToInternalStorage {

        try {
            file.parentFile?.mkdirs()

            // The JSON is built before the file is opened, so a serialization error leaves any
            // existing file untouched.
            val json = serializer.objectToJson(versionFile)
            FileOutputStream(file).writer(Charsets.UTF_8).buffered().use { writer ->
                writer.write(json)
            }
            return ResultOfSavedFileToInternalStorage.Success(file)
        }
        catch (e: IOException) {
            Timber.tag(FileSaver::class.java.simpleName).e(e)
            return ResultOfSavedFileToInternalStorage.Failure(e)
        }
    }
}
