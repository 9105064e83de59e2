/*
 * Handles a finished download of a remote StructS3FileVer and compares it with the local version
 * held by this object. When the two are equal, the local file's modified time is set to now. In
 * every successful case, onResult gets the equality flag and the remote sizeKB. A failed cast,
 * missing data, a null decode or a file error goes to onFailure.
 */
package app.quiz

import android.net.Uri
import app.book.BaseApiTask
import app.book.S3DownloadTask
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import java.nio.charset.Charset
import java.util.Date
import jp.co.valnerio.lanbelix.domain.repository.CustomDateAdapter
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson

class FileTimestampUpdater internal constructor(
    private val outer: DownloadManager,
    private val localVersion: RepositoryJson.StructS3FileVer,
    private val fileUri: Uri,
    private val onResult: (Boolean, Any?) -> Unit,
    private val onFailure: (Exception) -> Unit
) : Function1<BaseApiTask, Unit> {
    override fun invoke(task: BaseApiTask) {
        try {

            val s3Task = task as S3DownloadTask
            outer.repository.json
            val data = s3Task.data ?: throw Exception("failedToLoadJsonData")
            val json = String(data, Charset.defaultCharset())

            val type = RepositoryJson.StructS3FileVer::class.java
            val adapter =
                Moshi.Builder().add(java.util.Date::class.java, CustomDateAdapter().nullSafe()).add(KotlinJsonAdapterFactory())
                    .build().adapter(type)
            val remoteVersion =
                adapter.fromJson(json) ?: throw Exception("failedToLoadJsonData")
            val isVersionEqual = localVersion == remoteVersion
            if (isVersionEqual) {
                // Only the modified time changes and the file contents are left as they are; a
                // null path throws here and goes to onFailure.
                File(fileUri.path!!).setLastModified(Date().time)
            }
            onResult.invoke(isVersionEqual, remoteVersion.sizeKB)
        } catch (e: Exception) {
            onFailure.invoke(e)
        }
    }
}
