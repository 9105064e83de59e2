/*
 * Locates a book's downloaded file of one kind under filesDir and reads it. The path comes from
 * kind.path(alcSkuId), and existence checks, hashing and quiz JSON parsing all go through
 * getTargetFile, which also creates the parent directories. When loadFilesDir is set, hasQuiz
 * reads the book info JSON from there once and caches it in bookInfo. JSON parsing uses a Moshi
 * instance shared through IconButtonHost.dataFileMoshi, which the first caller to find it null
 * builds. Equality and hashing use only the SKU id, kind and filesDir, so loadFilesDir and the
 * cached book info do not affect them.
 */
package jp.co.valnerio.lanbelix.model.s3

import widgets.IconButtonHost
import com.squareup.moshi.Moshi.Builder
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import hash.HashCalculator
import jp.co.valnerio.lanbelix.domain.entity.ApiRequest
import jp.co.valnerio.lanbelix.domain.entity.BookInfo
import jp.co.valnerio.lanbelix.domain.repository.CustomDateAdapter
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import app.model.BookKind
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.Paths
import java.security.NoSuchAlgorithmException

open class S3KindFile(
    val alcSkuId: String,
    val kind: BookKind,
    val filesDir: File,
    var loadFilesDir: File? = null
) {
    private fun loadBookInfo() {
        // Without a load directory there is nothing to read, and bookInfo stays null.
        val loadFilesDir = this.loadFilesDir ?: return
        val bookInfoPath = Paths.get(loadFilesDir.path, BookKind.BOOK_INFO.path(alcSkuId))
        val bookInfoFile = bookInfoPath.toFile()
        if (bookInfoFile.exists()) {
            try {
                val bookInfoJson = bookInfoFile.absoluteFile.bufferedReader().use { it.readText() }
                // shared JSON converter, created on first use
                var moshi = IconButtonHost.dataFileMoshi
                // Builds the converter with a Date adapter and Kotlin reflection support, then
                // stores it so later reads here and in version files reuse the same instance.
                if (moshi == null) {
                    val builder = Builder()
                    builder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
                    builder.add(KotlinJsonAdapterFactory())
                    moshi = builder.build()
                    IconButtonHost.dataFileMoshi = moshi
                }
                bookInfo = moshi.adapter<BookInfo>(BookInfo::class.java).fromJson(bookInfoJson)
                    ?: throw IllegalArgumentException(
                        "Failed to convert JSON from ${BookInfo::class.java.simpleName} class"
                    )
            } catch (e: Throwable) {
                // Any read or parse failure, including the exception thrown above for a null
                // result, is only logged; bookInfo keeps its previous value, so hasQuiz tries
                // again on its next call.
                Timber.e(e, "bookInfoFile: ${bookInfoFile.absolutePath}")
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Classes must match exactly, so an S3KindFile never equals an S3KindVersionFile with the
        // same fields.
        if (javaClass != other?.javaClass) return false
        other as S3KindFile
        if (alcSkuId != other.alcSkuId) return false
        if (kind != other.kind) return false
        if (filesDir != other.filesDir) return false
        return true
    }

    fun exists(): Boolean {
        return getTargetFile().exists()
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun getDataHash(): String {
        // A missing file hashes to the placeholder "-"; even this existence check creates the
        // parent directories through getTargetFile.
        return if (exists())
            HashCalculator.hash(getTargetFile().readText())
        else
            "-"
    }

    /**
     * Builds a new request from the kind and SKU id on each access.
     */
    val postDataAsApiRequest: ApiRequest get() {
        return ApiRequest(
            kind,
            alcSkuId
        )
    }

    @Throws(FileNotFoundException::class)
    fun getQuizJson(): RepositoryJson.StructQuizJson {
        // There is no existence check here: a missing file makes the reader throw
        // FileNotFoundException, and JSON that decodes to null throws IllegalArgumentException.
        val json = getTargetFile().absoluteFile.bufferedReader().use { it.readText() }
        // shared JSON converter, created on first use
        var moshi = IconButtonHost.dataFileMoshi
        if (moshi == null) {
            val builder = Builder()
            builder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
            builder.add(KotlinJsonAdapterFactory())
            moshi = builder.build()
            IconButtonHost.dataFileMoshi = moshi
        }
        return moshi.adapter<RepositoryJson.StructQuizJson>(RepositoryJson.StructQuizJson::class.java)
            .fromJson(json)
            ?: throw IllegalArgumentException(
                "Failed to convert JSON from ${RepositoryJson.StructQuizJson::class.java.simpleName} class"
            )
    }

    fun getTargetFile(): File {
        val downloadPath = Paths.get(this.filesDir.path, getTargetUrlPath())
        val downloadFile = downloadPath.toFile()
        // Every caller, even exists(), creates the parent directories as a side effect, so the
        // path is ready for a download to write into.
        downloadFile.parentFile?.mkdirs()

        return downloadFile
    }

    fun getTargetUrlPath(): String {
        return kind.path(alcSkuId)
    }

    // クイズのある書籍ならtrue
    fun hasQuiz(): Boolean {
        // With no load directory the book is assumed to have a quiz; the same holds when the book
        // info cannot be loaded or its hasQuiz is null.
        loadFilesDir ?: return true
        // Reads the book info file only while nothing is cached, so a successful load happens once
        // per instance.
        if (bookInfo == null)
            loadBookInfo()
        return bookInfo?.hasQuiz ?: true
    }

    // 書籍の情報がキャッシュされている
    private var bookInfo: BookInfo? = null

    override fun hashCode(): Int {
        var result = alcSkuId.hashCode()
        result = 31 * result + kind.hashCode()
        result = 31 * result + filesDir.hashCode()
        return result
    }

    override fun toString(): String {
        return "S3KindFile(alcSkuId='$alcSkuId', kind=$kind, filesDir=$filesDir)"
    }
}
