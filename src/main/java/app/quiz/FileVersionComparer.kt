/*
 * Handles a finished download of a StructS3FileVer and decides whether it is newer than the
 * version held in the shared previousVersion reference, which this class reads but never changes.
 * onNewerVersion gets the decoded version and the flag. On any failure, a known previous version
 * is reported as not newer, and onFailure runs only when no previous version is known.
 */
package app.quiz

import app.book.BaseApiTask
import app.book.S3DownloadTask
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.nio.charset.Charset
import jp.co.valnerio.lanbelix.domain.repository.CustomDateAdapter
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import kotlin.jvm.internal.Ref

class FileVersionComparer internal constructor(
    private val outer: DownloadManager,
    private val previousVersion: Ref.ObjectRef<RepositoryJson.StructS3FileVer?>,
    private val onNewerVersion: (RepositoryJson.StructS3FileVer, Boolean) -> Unit,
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
            val fileVer =
                adapter.fromJson(json) ?: throw Exception("failedToLoadJsonData")
            val previous = previousVersion.element
            // No previous version counts as newer; otherwise the decoded version must compare
            // strictly greater, so an equal version gives false.
            val isNewerVersion = previous == null || fileVer.compareTo(previous) > 0
            onNewerVersion.invoke(fileVer, isNewerVersion)
        } catch (e: Exception) {
            previousVersion.element?.let {
                onNewerVersion.invoke(it, false)
            } ?: run {
                onFailure.invoke(e)
            }
        }
    }
}
