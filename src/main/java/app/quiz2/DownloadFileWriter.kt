/*
 * Writes the version data of one download entity to disk as JSON, at the local path held in that
 * entity's version pair. DownloadQueueManager builds one writer for each entity and passes it to
 * that entity's DownloadOperation. The argument given to invoke is ignored, and an entity without
 * version data leaves nothing written.
 */
package app.quiz2

import android.net.Uri
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.internal.Util
import java.io.File
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import kotlin.jvm.internal.Lambda

class DownloadFileWriter(val entity: ApiDownloadEntity, val owner: DownloadQueueManager) :
    Lambda<Unit>(1), Function1<Any, Unit> {
    override fun invoke(operation: Any) {
        val verData = entity.verData
        if (verData != null) {
            val dataObj = verData.first
            val url = verData.second
            // Each call builds a new Moshi instance with the Kotlin reflection adapter factory.
            // toJson serializes the first element of the pair.
            val json = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                .adapter<RepositoryJson.StructS3FileVer>(
                    RepositoryJson.StructS3FileVer::class.java,
                    Util.NO_ANNOTATIONS,
                    null
                )
                .toJson(dataObj)
            // Directory part of the URL: the URL with its last path segment removed
            val dirPath = Uri.parse(url.toString().replace(url.lastPathSegment.toString(), "")).path!!
            // When the URL path is /a/b/ver.json, dirPath is /a/b/. mkdir creates only that last
            // directory, so its parent must already exist. If the directory is already there,
            // mkdir returns false without throwing.
            File(dirPath).mkdir()
            val file = File(url.path!!)
            // The writer replaces any existing file, and use closes it even when write throws. A
            // URL without a path throws at url.path!! before anything is written.
            file.bufferedWriter().use { out -> out.write(json) }
        }
    }
}
