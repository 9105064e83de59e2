/*
 * Handles a finished download task by decoding its bytes as StructS3FileVer JSON and passing its
 * sizeKB to onSizeLoaded, with false as the first argument. onFailure runs instead when the task
 * is not an S3DownloadTask, when it has no data, or when the JSON decodes to null.
 */
package app.quiz

import app.book.BaseApiTask
import app.book.S3DownloadTask
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.nio.charset.Charset
import jp.co.valnerio.lanbelix.domain.repository.CustomDateAdapter
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson

class FileSizeLoader internal constructor(
    private val outer: DownloadManager,
    private val onSizeLoaded: (Boolean, Any?) -> Unit,
    private val onFailure: (Exception) -> Unit
) : Function1<BaseApiTask, Unit> {
    override fun invoke(task: BaseApiTask) {
        try {
            val s3Task = task as S3DownloadTask
            outer.repository.json
            val data = s3Task.data ?: throw Exception("failedToLoadJsonData")
            // The platform default charset is used to turn the bytes into text, so non-ASCII
            // content depends on the device setting.
            val json = String(data, Charset.defaultCharset())

            val type = RepositoryJson.StructS3FileVer::class.java
            val adapter =
                Moshi.Builder().add(java.util.Date::class.java, CustomDateAdapter().nullSafe()).add(KotlinJsonAdapterFactory())
                    .build().adapter(type)
            val fileVer =
                adapter.fromJson(json) ?: throw Exception("failedToLoadJsonData")
            onSizeLoaded.invoke(false, fileVer.sizeKB)
        } catch (e: Exception) {
            onFailure.invoke(e)
        }
    }
}
