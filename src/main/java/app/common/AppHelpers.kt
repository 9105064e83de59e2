/*
 * Holds static helpers that choose server base URLs by environment, test AppConfig.defaultRegion
 * for mode checks, cache the instant-app check, and map content kinds to files on the device. The
 * file helpers pick a root directory (cache, cache/tmp, files or files/download) from the enum
 * ordinal, create a per-SKU subdirectory, then build a file URI from the kind's own path. The
 * "Existing" variants call those helpers and return null when the file is absent. appContext and
 * cachedIsInstantApp are shared state that checkInstantApp writes under its lock.
 */
package app.common

import android.content.Context
import android.net.Uri
import app.model.AppConfig
import app.model.AudioKind
import app.model.BookKind
import app.model.DownloadKind
import app.model.Environment2 as Environment
import app.model.Logger
import ui.sort.UnsupportedEnumError
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.permission3.ErrorCode as ResultCode
import app.permission3.LogLevel2 as ResultSource

abstract class AppHelpers {
    companion object {
        /**
         * Paired with cachedIsInstantApp. The cached answer is reused only while later calls pass
         * a context whose applicationContext is this exact instance.
         */
        var appContext: Context? = null
        var cachedIsInstantApp: Boolean? = null

        // Any environment other than STAGING and DEVELOP resolves to the last URL. The two base-URL
        // helpers below follow the same rule, and all three pass through the server setting
        // (AppConfig.serverUrl), which points them at this machine when it is set.
        fun getApiBaseUrl(): String = AppConfig.serverUrl(when (AppConfig.currentEnvironment) {
            Environment.STAGING -> "https://api-staging.app.example/v7_stg"
            Environment.DEVELOP -> "https://api-dev.app.example/v7_dev"
            else -> "https://api.app.example/v7"
        })

        fun getPublicContentsBaseUrl(): String = AppConfig.serverUrl(when (AppConfig.currentEnvironment) {
            Environment.STAGING -> "https://public-contents-staging.app.example"
            Environment.DEVELOP -> "https://public-contents-develop.app.example"
            else -> "https://public-contents.app.example"
        })

        fun getPublicHtmlBaseUrl(): String = AppConfig.serverUrl(
            when (AppConfig.currentEnvironment) {
                Environment.STAGING -> "https://public-html-staging.app.example"
                Environment.DEVELOP -> "https://public-html-develop.app.example"
                else -> "https://public-html.app.example"
            })

        /**
         * No separator is added after the fixed segment, so a path of "index.html" gives "<html
         * base>/app_server/v7-8-22/app_course/index.html".
         */
        fun getAppCourseUrl(path: String): String =
            getPublicHtmlBaseUrl() + "/app_server/v7-8-22/app_course/" + path

        fun isLibraryMode(): Boolean =
            AppConfig.defaultRegion == Logger.TO_B_LIBRARY

        /**
         * Builds a new Date on every call. Locale.ROOT keeps parsing independent of the device
         * locale, but the formatter uses the default time zone, so this is midnight in the
         * device's zone.
         */
        fun getCutoffDate(): Date {
            return SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!
        }

        fun isConsumerOrLibraryMode(): Boolean {
            return AppConfig.defaultRegion == Logger.TO_C || AppConfig.defaultRegion == Logger.TO_B_LIBRARY
        }

        fun isCourseOrLibraryMode(): Boolean {
            return AppConfig.defaultRegion == Logger.TO_B_COURSE || AppConfig.defaultRegion == Logger.TO_B_LIBRARY
        }

        /**
         * contextからインスタントアプリかどうかを取得します。
         * 判定結果はアプリケーションコンテキスト毎にキャッシュされ、
         * 同じアプリケーションコンテキストではキャッシュされた結果を返すようにします。
         */
        @Synchronized
        fun checkInstantApp(context: Context): Boolean {
            val applicationContext = context.applicationContext
            val cached = cachedIsInstantApp
            // Identity (===) rather than equals decides a cache hit, and both stored values must
            // be non-null.
            if (appContext != null && cached != null && appContext === applicationContext) {
                return cached
            }
            // Cleared before the query so that if isInstantApp throws, no stale answer remains and
            // the next call queries again.
            cachedIsInstantApp = null
            val isInstantApp = applicationContext.packageManager.isInstantApp
            cachedIsInstantApp = isInstantApp
            appContext = applicationContext
            return isInstantApp
        }

        fun getTempDirectory(context: Context): File {
            // Java File resolves a child that starts with "/" under the parent, giving
            // cacheDir/tmp. It is created if missing.
            return File(context.cacheDir, "/tmp").apply {
                if (!exists()) mkdirs()
            }
        }

        fun getFilesDirectory(context: Context): File {
            return context.filesDir
        }

        fun getCacheDirectory(context: Context): File {
            return context.cacheDir
        }

        fun getDownloadDirectory(context: Context): File {
            return File(context.filesDir, "/download").apply {
                if (!exists()) mkdirs()
            }
        }

        fun getSkuFileUri(context: Context, kind: BookKind, alcSkuId: String): Uri {
            // Choices depend on BookKind declaration order, so reordering or inserting entries
            // changes the root directory. Ordinals 0 to 42 each appear exactly once across the
            // branches, and any higher ordinal throws.
            val file: File = when (kind.ordinal) {
                2, 4, 15, 20, 27 -> getCacheDirectory(context)
                7, 18, 19, 30, 31, 32, 33, 34, 37, 38, 41 -> getTempDirectory(context)
                11, 12 -> getDownloadDirectory(context)
                0, 1, 3, 5, 6, 8, 9, 10, 13, 14, 16, 17, 21, 22, 23, 24, 25, 26, 28, 29, 35, 36, 39, 40, 42 ->
                    getFilesDirectory(context)
                else -> throw UnsupportedEnumError(15)
            }
            // Per-SKU directory that has to exist before the file is written
            val skuDirectory = when (kind.ordinal) {
                // For example, ordinal 16 with id "abc" under filesDir creates
                // filesDir/abc/quiz-free, while unlisted ordinals get just filesDir/abc.
                11, 13 -> File(file, "/$alcSkuId/pdf-free")
                12, 14 -> File(file, "/$alcSkuId/pdf-payed")
                15, 20 -> File(file, "/$alcSkuId/quiz")
                16, 18, 21, 28, 30 -> File(file, "/$alcSkuId/quiz-free")
                17, 19, 22, 29, 31 -> File(file, "/$alcSkuId/quiz-payed")
                27 -> File(file, "/$alcSkuId/quiz/html")
                39, 40, 41, 42 -> File(file, "/$alcSkuId/marksheet")
                else -> File(file, "/$alcSkuId")
            }
            if (!skuDirectory.exists()) {
                skuDirectory.mkdirs()
            }
            // The URI comes from kind.path, not from skuDirectory. The directory above only
            // prepares the folder.
            return Uri.fromFile(File(file, "/" + kind.path(alcSkuId)))
        }

        fun getTargetFileUri(context: Context, kind: AudioKind, alcSkuId: String, target: String): Uri {
            val file: File = when (kind.ordinal) {
                // AudioKind ordinals 0 to 3 go under files/download and 4 to 5 under the cache.
                // Any other ordinal throws.
                0, 1, 2, 3 -> getDownloadDirectory(context)
                4, 5 -> getCacheDirectory(context)
                else -> throw UnsupportedEnumError(15)
            }
            // Unlike the BookKind case, the subdirectory comes from the kind itself through
            // directoryPath.
            val skuDirectory = File(file, "/" + kind.directoryPath(alcSkuId))
            if (!skuDirectory.exists()) {
                skuDirectory.mkdirs()
            }
            return Uri.fromFile(File(file, "/" + kind.filePath(alcSkuId, target)))
        }

        fun getKindFileUri(context: Context, kind: DownloadKind): Uri {
            val file: File = when (kind.ordinal) {
                // No directory is created here, so the parent of kind.path() must already exist
                // for a write to succeed.
                0, 1, 2, 3 -> File(getFilesDirectory(context), "/" + kind.path())
                else -> throw UnsupportedEnumError(15)
            }
            return Uri.fromFile(file)
        }

        fun getContentUrl(kind: BookKind, alcSkuId: String): URL {
            // Uses the same kind.path as the local file, so the remote and local layouts mirror
            // each other. The URL constructor throws MalformedURLException on a malformed result.
            return URL("${getPublicContentsBaseUrl()}/${kind.path(alcSkuId)}")
        }

        /**
         * 商品IDとBookKindに対するSKUファイルURIを取得します。
         * 取得したURIが既にファイルとして存在する場合のみURIを返却、存在しない場合はnullを返却します。
         */
        fun getExistingSkuFileUri(context: Context, kind: BookKind, alcSkuId: String): Uri? {
            // Calling this creates the SKU directories as a side effect, even when the result is
            // null.
            val uri = getSkuFileUri(context, kind, alcSkuId)
            // uri.path is non-null here because the URI was built with Uri.fromFile.
            return if (File(uri.path!!).exists()) uri else null
        }

        fun getExistingTargetFileUri(context: Context, kind: AudioKind, alcSkuId: String, target: String): Uri? {
            val uri = getTargetFileUri(context, kind, alcSkuId, target)
            return if (File(uri.path!!).exists()) uri else null
        }

        /**
         * filesDir配下の同名ディレクトリにbook_info.jsonが含まれるSKUディレクトリのみを返します。
         */
        fun filterBookDirectories(context: Context, skuDirectories: Array<File>): ArrayList<File> {
            val resultFileList = ArrayList<File>()
            for (skuDir in skuDirectories) {
                // Only the name of skuDir is used, and it is looked up under filesDir, wherever
                // skuDir itself lives.
                val directory = File(getFilesDirectory(context), skuDir.name)
                val isPurchased =
                    directory.listFiles()?.map { it.name }?.contains("book_info.json") == true
                if (isPurchased) resultFileList.add(skuDir)
            }
            return resultFileList
        }

        // Key form is "ResultEntity_", the level id, "_", and the code value; for example, id 3
        // and value 7 give "ResultEntity_3_7".
        fun buildResultEntityKey(level: ResultSource, code: ResultCode): String {
            return "ResultEntity_" + level.id + "_" + code.value
        }
    }
}

