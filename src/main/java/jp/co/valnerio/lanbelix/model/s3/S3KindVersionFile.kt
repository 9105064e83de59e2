/*
 * Handles a book's version file: it parses the file's JSON into StructS3FileVer and treats the
 * file's modification time as the moment the file was last refreshed. isOlderThan12Hours compares
 * that time, in UTC, with now minus 12 hours, and setLastModifiedAtVersionFile resets the time to
 * now. As a data class it gets equals, hashCode and toString from id, versionKind and
 * versionFilesDir, replacing those inherited from S3KindFile.
 */
package jp.co.valnerio.lanbelix.model.s3

import widgets.IconButtonHost
import com.squareup.moshi.Moshi.Builder
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.domain.repository.CustomDateAdapter
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import app.model.BookKind
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

data class S3KindVersionFile(
    val id: String,
    val versionKind: BookKind,
    val versionFilesDir: File
) : S3KindFile(id, versionKind, versionFilesDir) {

    fun loadVersionFile(): RepositoryJson.StructS3FileVer {
        val targetFile = getTargetFile()
        // shared JSON converter, created on first use
        var moshi = IconButtonHost.dataFileMoshi
        if (moshi == null) {
            val builder = Builder()
            builder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
            builder.add(KotlinJsonAdapterFactory())
            moshi = builder.build()
            IconButtonHost.dataFileMoshi = moshi
        }
        // Reads the file only after the converter is ready; a missing file makes readText throw.
        val json = targetFile.readText()
        return moshi.adapter<RepositoryJson.StructS3FileVer>(RepositoryJson.StructS3FileVer::class.java)
            .fromJson(json)
            ?: throw IllegalArgumentException(
                "Failed to convert JSON from ${RepositoryJson.StructS3FileVer::class.java.simpleName} class"
            )
    }

    private fun getLocalDateTime(epochMilli: Long): LocalDateTime {
        // Takes whole seconds, so the caller divides a millisecond timestamp by 1000 first.
        return LocalDateTime.ofEpochSecond(epochMilli, 0, ZoneOffset.UTC)
    }
    private fun getNow(): LocalDateTime {
        return LocalDateTime.now(ZoneOffset.UTC)
    }

    // 12時間より古いバージョンファイルの判定
    fun isOlderThan12Hours(): Boolean {
        // Example: if the file was modified at 00:30 UTC and it is now 13:00 UTC, the cutoff is
        // 01:00, so this returns true; a missing file reports lastModified 0 and also counts as
        // older.
        return getLocalDateTime(getTargetFile().lastModified() / 1000).isBefore(getNow().minusHours(12))
    }
    // バージョンファイルの更新時間を更新
    fun setLastModifiedAtVersionFile() {
        // Marking the file as fresh makes isOlderThan12Hours return false for the next 12 hours.
        getTargetFile().setLastModified(Instant.now().toEpochMilli())
    }
}
