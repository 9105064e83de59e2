/*
 * Finishes the staleness check from checkAndUpdate: it parses the downloaded remote version JSON,
 * compares it with the local version and reports whether they match along with the remote size in
 * KB. Any failure, including a task that is not an S3DownloadTask or data that does not parse,
 * goes to onError instead of being thrown.
 */
package app.quiz

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import android.net.Uri
import app.book.BaseApiTask
import app.book.S3DownloadTask
import app.permission3.ErrorCode
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import jp.co.valnerio.lanbelix.domain.repository.CustomDateAdapter
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import java.io.File
import java.nio.charset.Charset
import java.util.Date

class VersionCheckCallback(
    private val manager: DownloadManager,
    private val localVersion: RepositoryJson.StructS3FileVer,
    private val uri: Uri,
    private val onResult: (Boolean, Any?) -> Unit,
    private val onError: (Exception) -> Unit
) : (BaseApiTask) -> Unit {
    override fun invoke(task: BaseApiTask) {
        try {
            val t = task as S3DownloadTask
            manager.repository.json
            // The bytes are decoded with the platform default charset.
            val json = t.data ?: throw Exception(ErrorCode.failedToLoadJsonData.name)
            val builder = Moshi.Builder()
            builder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
            builder.add(KotlinJsonAdapterFactory())
            val remoteVersion = builder.build()
                .adapter<RepositoryJson.StructS3FileVer>(RepositoryJson.StructS3FileVer::class.java, Util.NO_ANNOTATIONS, null)
                .fromJson(String(json, Charset.defaultCharset()))
                ?: throw Exception(ErrorCode.failedToLoadJsonData.name)

            val isUpToDate = localVersion == remoteVersion
            if (isUpToDate) {
                // Touching the local file restarts the 12-hour window that isStale measures, so a
                // matching version is not checked again until that window passes.
                File(uri.path!!).setLastModified(Date().time)
            }

            onResult(isUpToDate, remoteVersion.sizeKB)
        } catch (e: Exception) {
            onError(e)
        }
    }
}
