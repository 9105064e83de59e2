/*
 * Coordinates S3 and API downloads of book and kind files, using a local version JSON and the
 * file's age to decide whether a download is needed. The public methods build an S3DownloadEntity
 * or ApiDownloadEntity, wrap the caller's callbacks in callback objects and start tasks with
 * execute2, so most results arrive later through those callbacks. A local file counts as stale 12
 * hours after its last modification, and the version callbacks can reset that age. JSON is decoded
 * with Moshi using CustomDateAdapter for Date fields.
 */
package app.quiz

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import android.content.Context
import app.book.ApiDownloadOperation as ApiDownloadTask
import app.book.BaseApiTask
import app.book.S3DownloadTask
import app.download.BookDownloadCallback
import app.model.BookKind
import app.model.DownloadKind
import app.common.AppHelpers as Utils
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.S3DownloadEntity
import jp.co.valnerio.lanbelix.domain.repository.CustomDateAdapter
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import java.io.File
import java.util.Date
import kotlin.jvm.internal.Ref

class DownloadManager(val repository: Repository) {
    /**
     * Hands the locally saved version, if any, to FileVersionComparer together with the S3
     * download of the current version.
     */
    fun checkVersion(
        context: Context,
        alcSkuId: String,
        kind: BookKind,
        onResult: (RepositoryJson.StructS3FileVer, Boolean) -> Unit,
        onError: (Exception) -> Unit
    ) {
        val entity = S3DownloadEntity(context, kind, alcSkuId, false)

        val localVersion = entity.destinationUrl.path?.takeIf { File(it).exists() }?.let {
            try {
                repository.json
                val destinationUrl = entity.destinationUrl ?: throw Exception(ErrorCode.failedToLoadJsonData.name)
                val json = File(destinationUrl.path!!).readText()
                val builder = Moshi.Builder()
                builder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
                builder.add(KotlinJsonAdapterFactory())
                builder.build()
                    .adapter<RepositoryJson.StructS3FileVer>(RepositoryJson.StructS3FileVer::class.java, Util.NO_ANNOTATIONS, null)
                    .fromJson(json)
                    ?: throw Exception(ErrorCode.failedToLoadJsonData.name)
            } catch (e: Exception) {
                // Read or parse failures are swallowed, so the comparison proceeds as if nothing
                // were stored locally.
                null
            }
        }

        // The local version travels inside a Ref.ObjectRef, a mutable holder, rather than as a
        // plain value.
        val task = S3DownloadTask(repository, entity, FileVersionComparer(this, Ref.ObjectRef<RepositoryJson.StructS3FileVer?>().apply { element = localVersion }, onResult, onError))
        task.execute2()
    }

    /**
     * Reports through onSuccess false for a missing file when throwWhenNeeded is off and true for
     * a file younger than 12 hours; otherwise a download starts and FileSizeLoader or
     * FileTimestampUpdater reports.
     */
    fun ensureDownloaded(
        context: Context,
        alcSkuId: String,
        kind: BookKind,
        onSuccess: ((Boolean, Any?) -> Unit),
        err: (Exception) -> Unit,
        beginDL: ()->Unit,
        throwWhenNeeded: Boolean = false
    ) {
        var uri = Utils.getSkuFileUri(context, kind, alcSkuId)
        if (!File(uri.path!!).exists()) {
            if (!throwWhenNeeded) {
                onSuccess(false, null)
                return
            }
            val entity = S3DownloadEntity(context, kind, alcSkuId, false)
            val task = S3DownloadTask(repository, entity, FileSizeLoader(this, onSuccess, err))
            task.execute2()
            return
        }

        repository.json
        val json1 = File(uri.path!!).readText()
        val builder = Moshi.Builder()
        builder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
        builder.add(KotlinJsonAdapterFactory())
        // A file that exists but decodes to null throws here, straight to the caller rather than
        // through err.
        val fileVer = builder.build()
            .adapter<RepositoryJson.StructS3FileVer>(RepositoryJson.StructS3FileVer::class.java, Util.NO_ANNOTATIONS, null)
            .fromJson(json1)
            ?: throw Exception(ErrorCode.failedToLoadJsonData.name)
        if (!isStale(uri.path!!)) {
            onSuccess(true, null)
            return
        }
        // beginDL is called only on the stale path, before the re-download starts.
        beginDL()
        // 古い場合：再ダウンロードして versionCheck
        val entity = S3DownloadEntity(context, kind, alcSkuId, false)
        val task = S3DownloadTask(repository, entity, FileTimestampUpdater(this, fileVer, uri, onSuccess, err))
        task.execute2()
        return
    }

    /**
     * Downloads the full book file (entity flag true); BookDownloadCallback gets kind2 and
     * onComplete to handle the result.
     */
    fun downloadBook(context: Context,
        alcSkuId: String, kind: BookKind, kind2: BookKind?, onComplete: () ->Unit, err: (Exception)->Unit
    ) {
        val entity = S3DownloadEntity(context, kind, alcSkuId, true)

        S3DownloadTask(repository, entity, BookDownloadCallback(err, kind2, onComplete, context, alcSkuId, this))
            .execute2()
    }

    /**
     * Both downloads share onError and pass an empty SKU id and null kind2 to
     * BookDownloadCallback.
     */
    fun downloadFile(context: Context,
        kind: DownloadKind, kind2: DownloadKind, onComplete: ()->Unit, onError: (Exception)->Unit
    ) {
        val entity = S3DownloadEntity(context, kind, true)

        // kind2 is fetched once kind is, then onComplete runs.
        S3DownloadTask(repository, entity, BookDownloadCallback(onError, null, {
            S3DownloadTask(repository, S3DownloadEntity(context, kind2, true), BookDownloadCallback(onError, null, onComplete, context, "", this)).execute2()
        }, context, "", this)).execute2()
    }

    /**
     * Adds 12 hours to the file's modification time and compares with now: modified at 08:00 gives
     * a 20:00 threshold, so a check at 21:00 returns true. A missing file throws a WARNING-level
     * failedFileHandle exception.
     */
    private fun isStale(path: String): Boolean {
        var file = File(path)
        if (!file.exists()) {
            throw Exception(Utils.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.failedFileHandle))
        }
        val lastModifiedDate = Date(file.lastModified())
        val thresholdDate = Date(lastModifiedDate.time + 12 * 60 * 60 * 1000L)
        return Date().after(thresholdDate)
    }

    companion object {
        /**
         * Same age check as ensureDownloaded for a DownloadKind file: missing gives
         * onResult(false, null), fresh gives onResult(true, null), and when stale the remote
         * version is fetched and judged by VersionCheckCallback. As a companion member it can call
         * the private isStale.
         */
        fun checkAndUpdate(manager: DownloadManager, context: Context, kind: DownloadKind, onResult: (Boolean, Any?) -> Unit, onError: (Exception) -> Unit) {
            val uri = Utils.getKindFileUri(context, kind)
            if (!File(uri.path!!).exists()) {
                onResult(false, null)
                return
            }
            manager.repository.json
            val json = File(uri.path!!).readText()
            val builder = Moshi.Builder()
            builder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
            builder.add(KotlinJsonAdapterFactory())
            val fileVer = builder.build()
                .adapter<RepositoryJson.StructS3FileVer>(RepositoryJson.StructS3FileVer::class.java, Util.NO_ANNOTATIONS, null)
                .fromJson(json)
                ?: throw Exception(ErrorCode.failedToLoadJsonData.name)

            if (!manager.isStale(uri.path!!)) {
                onResult(true, null)
                return
            }

            val entity = S3DownloadEntity(context, kind, false)

            S3DownloadTask(manager.repository, entity, VersionCheckCallback(
                manager, fileVer, uri, onResult, onError
            )).execute2()
            return
        }

    }

    /**
     * Starts an API download for alcSkuId and returns the task already running; on completion
     * DownloadLambda runs beginDL and, on success, fetches the kindVer file from S3.
     */
    @Suppress("UNCHECKED_CAST")
    fun enqueueApiDownload(
        context: Context,
        alcSkuId: String,
        kind: BookKind,
        kindVer: BookKind,
        onSuccess: () -> Unit,
        err: (Exception) -> Unit,
        beginDL: () -> Exception?,
        setPayed: (ApiDownloadEntity) -> ApiDownloadEntity = ScoreMapper.INSTANCE as (ApiDownloadEntity) -> ApiDownloadEntity
    ): ApiDownloadTask {
        val manager = this
        // The default setPayed, ScoreMapper.INSTANCE, returns the entity unchanged; the cast is
        // unchecked because ScoreMapper is typed (Any) -> Any.
        val entity = setPayed.invoke(ApiDownloadEntity(context, kind, alcSkuId, true, 0))

        // The task answers its callback directly (its default). The returned task has already been started.
        val callback = DownloadLambda(
                beginDL = beginDL,
                err = err,
                context = context,
                kindVer = kindVer,
                alcSkuId = alcSkuId,
                manager = manager,
                onSuccess = onSuccess
            )
        return ApiDownloadTask(manager.repository, entity, null) { task -> callback(task as BaseApiTask) }.apply { execute2() }
    }
}
