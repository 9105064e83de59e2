/*
 * Builds the list of quiz resources to download and their expected sizes, checks whether each
 * resource is already on disk, unpacks bundled quiz archives into per-SKU folders, and stores the
 * parsed quiz data in the database. Each sidecar JSON file is parsed with a newly built Moshi
 * instance that uses the same Date adapter and Kotlin reflection factory. extractAllQuizArchives
 * goes through each SKU folder in the private bundle: it unzips the archive, calls importQuizData
 * for that SKU, copies the sidecar files from the public bundle and reports progress. Paid and
 * free content differ only in which BookKind isPayed selects.
 */
package app.quiz

import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import com.squareup.moshi.Moshi

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import app.lanbelix.actions.ErrorCallbackAdapter
import android.content.Context
import common.CryptoFunction
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as ErrorLevel
import app.common.AppHelpers
import app.model.AudioKind
import app.model.BookKind
import app.userid.LoadLanbelixUserIdUseCase as LoadBoocoUserIdUseCase
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipException
import java.util.zip.ZipFile
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizResourceEntity
import jp.co.valnerio.lanbelix.domain.repository.CustomDateAdapter
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import timber.log.Timber

/**
 * Manages quiz-related resource downloads including HTML, images, audio, and quiz archives.
 *
 * Handles resource collection, ZIP extraction, DB registration, and progress tracking.
 */
class QuizDownloadManager(
    val repository: Repository,
    val loadLanbelixUserId: LoadBoocoUserIdUseCase,
) {
    /**
     * Returns entries in a fixed order: the HTML archive, then images, then audio. Each size comes
     * from a JSON file that must already be on disk. An HTML failure is thrown to the caller. An
     * image or audio failure only prints a stack trace, and that whole group is left out of the
     * returned list.
     */
    fun buildDownloadList(
        context: Context,
        alcSkuId: String,
        isPayed: Boolean,
        quizResources: Set<QuizResourceEntity>,
    ): ArrayList<ApiDownloadEntity> {
        val downloadList = ArrayList<ApiDownloadEntity>()

        // HTML
        val htmlResList = quizResources.filter { it.type == AudioKind.QUIZ_HTML }
        // One archive entry stands for all QUIZ_HTML resources, however many there are. Its size
        // is the sizeKB from the version file.
        if (htmlResList.isNotEmpty()) {
            val htmlVerUri = AppHelpers.getSkuFileUri(
                context,
                if (isPayed) BookKind.QUIZ_HTML_VER_PAYED else BookKind.QUIZ_HTML_VER_FREE,
                alcSkuId
            )
            repository.json
            // The path!! fails when the URI has no path, and readText throws when the file is
            // missing. Because this block has no catch, either failure ends the whole call.
            val htmlVerText = File(htmlVerUri.path!!).readText()
            val htmlVerBuilder = Moshi.Builder()
            htmlVerBuilder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
            htmlVerBuilder.add(KotlinJsonAdapterFactory())
            // A JSON literal null gives a null result. The elvis operator turns that into an
            // exception, just like a malformed document.
            val htmlCountJson = htmlVerBuilder.build()
                .adapter<RepositoryJson.StructS3FileVer>(RepositoryJson.StructS3FileVer::class.java, Util.NO_ANNOTATIONS, null)
                .fromJson(htmlVerText) ?: throw Exception("failedToLoadJsonData")
            downloadList.add(
                ApiDownloadEntity(
                    context,
                    if (isPayed) BookKind.QUIZ_HTML_ZIP_PAYED else BookKind.QUIZ_HTML_ZIP_FREE,
                    alcSkuId,
                    true,
                    htmlCountJson.sizeKB
                )
            )
        }
        // Failures here are caught, so the list can still come back with HTML and audio entries
        // but no image entries.
        try {
            // IMAGES
            val imageResList = quizResources.filter { it.type == AudioKind.QUIZ_IMAGE }
            val imageSizeUri = AppHelpers.getSkuFileUri(
                context,
                if (isPayed) BookKind.QUIZ_IMG_SIZE_PAYED else BookKind.QUIZ_IMG_SIZE_FREE,
                alcSkuId
            )
            repository.json
            val imageSizeText = File(imageSizeUri.path!!).readText()
            val imageSizeType = Types.newParameterizedType(List::class.java, RepositoryJson.StructNameSize::class.java)
            val imageSizeBuilder = Moshi.Builder()
            imageSizeBuilder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
            imageSizeBuilder.add(KotlinJsonAdapterFactory())
            val imageSizeJson = imageSizeBuilder.build()
                .adapter<List<RepositoryJson.StructNameSize>>(imageSizeType)
                .fromJson(imageSizeText) ?: throw Exception("failedToLoadJsonData")
            // associate keeps the last value for a repeated name. A resource whose data matches no
            // name gets size 0 rather than being skipped.
            val imageNamesMap = imageSizeJson.associate { it.name to it.sizeKB }
            imageResList.forEach { res ->
                val imageSizeKB = imageNamesMap[res.data] ?: 0
                downloadList.add(
                    ApiDownloadEntity(
                        context,
                        res.type,
                        alcSkuId,
                        res.data,
                        true,
                        imageSizeKB
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // AUDIOS
            val audioResList = quizResources.filter { it.type == AudioKind.AUDIO }
            // Base audio sizes come from the book's audio list, keyed by fileName. The
            // quiz-specific list read below can then replace them.
            val audioSizeUri = AppHelpers.getSkuFileUri(context, BookKind.BOOK_AUDIO, alcSkuId)
            repository.json
            val audioSizeText = File(audioSizeUri.path!!).readText()
            val audioSizeType = Types.newParameterizedType(List::class.java, RepositoryJson.StructAudioJson::class.java)
            val audioSizeBuilder = Moshi.Builder()
            audioSizeBuilder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
            audioSizeBuilder.add(KotlinJsonAdapterFactory())
            val audioSizeJson = audioSizeBuilder.build()
                .adapter<List<RepositoryJson.StructAudioJson>>(audioSizeType)
                .fromJson(audioSizeText) ?: throw Exception("failedToLoadJsonData")
            val audioNamesMap = audioSizeJson.associate { it.fileName to it.sizeKB }.toMutableMap()
            val backAudioSizeUri = AppHelpers.getSkuFileUri(
                context,
                if (isPayed) BookKind.QUIZ_AUDIO_SIZE_PAYED else BookKind.QUIZ_AUDIO_SIZE_FREE,
                alcSkuId
            )
            repository.json
            val backAudioSizeText = File(backAudioSizeUri.path!!).readText()
            val backAudioSizeType = Types.newParameterizedType(List::class.java, RepositoryJson.StructNameSize::class.java)
            val backAudioSizeBuilder = Moshi.Builder()
            backAudioSizeBuilder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
            backAudioSizeBuilder.add(KotlinJsonAdapterFactory())
            val backAudioSizeJson = backAudioSizeBuilder.build()
                .adapter<List<RepositoryJson.StructNameSize>>(backAudioSizeType)
                .fromJson(backAudioSizeText) ?: throw Exception("failedToLoadJsonData")
            // A quiz list entry replaces the book size for the same name. For example, if the book
            // list gives "a.mp3" 120 and the quiz list gives "a.mp3" 80, the entry gets 80. Names
            // found only in the quiz list are added.
            backAudioSizeJson.forEach { structNameSize ->
                audioNamesMap.remove(structNameSize.name)
                audioNamesMap[structNameSize.name] = structNameSize.sizeKB
            }
            // An audio resource found in neither list is still added, with size 0.
            audioResList.forEach { res ->
                downloadList.add(
                    ApiDownloadEntity(
                        context,
                        res.type,
                        alcSkuId,
                        res.data,
                        true,
                        (audioNamesMap[res.data] ?: 0)
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return downloadList
    }

    /**
     * Returns the SKU folder names in the order File.list produced them. A ZipException, or any
     * exception from importQuizData or the file copying, ends the loop. SKUs after that point are
     * not processed, and the combined archive is not deleted.
     */
    fun extractAllQuizArchives(
        context: Context,
        isPayed: Boolean,
        progressCallback: ErrorCallbackAdapter
    ): ArrayList<String> {
        val skuIdList = ArrayList<String>()
        var unZipCount = 0
        val existingQuizAllZipPrivate =
            AppHelpers.getExistingSkuFileUri(context, BookKind.QUIZ_ALL_ZIP_PRIVATE, "common")
        val existingQuizAllZipPublic =
            AppHelpers.getExistingSkuFileUri(context, BookKind.QUIZ_ALL_ZIP_PUBLIC, "common")
        // Both bundle locations must already exist. Otherwise these !! assertions throw before any
        // work is done.
        val existingQuizPrivatePath = existingQuizAllZipPrivate!!.path
        val existingQuizPublicPath = existingQuizAllZipPublic!!.path
        // Extract all folders as skuIdList
        val existingQuizPrivateAllSkuIdList = File(existingQuizPrivatePath!!).list() ?: arrayOf()
        existingQuizPrivateAllSkuIdList.forEach { skuId ->
            skuIdList.add(skuId)
            // The archive kind depends only on isPayed, so every SKU folder is expected to hold an
            // archive with the same naming scheme.
            val kind = if (isPayed) BookKind.QUIZ_ZIP_PAYED else BookKind.QUIZ_ZIP_FREE
            val targetPath = "$existingQuizPrivatePath/${kind.fileName(skuId)}"
            val bookQuizDstUri = AppHelpers.getSkuFileUri(context, BookKind.QUIZ, skuId)
            val zipFile = File(targetPath)
            val bookQuizDirPath = bookQuizDstUri.path!!
            val bookQuizDirDstPath = File(bookQuizDirPath)
            // Creates the destination before unzipping, so top-level file entries have a folder to
            // land in.
            if (!bookQuizDirDstPath.exists()) {
                bookQuizDirDstPath.mkdirs()
            }
            try {
                ZipFile(zipFile).use { zip ->
                    for (entry in zip.entries().asSequence()) {
                        zip.getInputStream(entry).use { input ->
                            val entryPath = bookQuizDirPath + File.separator + entry.name
                            // Skip entries whose names would escape the destination directory
                            if (File(entryPath).canonicalPath
                                    .startsWith(bookQuizDirDstPath.canonicalPath + File.separator)
                            ) {
                                // Parents are created for every file entry because an archive can
                                // list a file before, or without, its directory entry.
                                if (!entry.isDirectory) {
                                    File(entryPath).parentFile?.mkdirs()
                                    BufferedOutputStream(FileOutputStream(entryPath)).use { output ->
                                    val buffer = ByteArray(4096)
                                    // Copies in 4096-byte chunks until read returns -1.
                                    // FileOutputStream truncates first, so files from an earlier
                                    // extraction are overwritten.
                                    while (true) {
                                        val read = input.read(buffer)
                                        if (read == -1) {
                                            break
                                        }
                                        output.write(buffer, 0, read)
                                    }
                                    }
                                } else {
                                    File(entryPath).mkdirs()
                                }
                            }
                        }
                    }
                }
            } catch (e: ZipException) {
                // Only ZipException is logged here. Other I/O errors propagate without this log
                // line.
                Timber.d("Invalid path - zipFilePath: $zipFile")
                throw e
            }
            // Reads this SKU's QUIZ_DATA file, so that file has to be on disk by this point. Its
            // errors propagate and stop the loop.
            importQuizData(context, skuId)
            // Extract files which aren't in ZIP
            val copyFiles = listOf(BookKind.QUIZ_HTML_COUNT_PAYED, BookKind.QUIZ_VER_PAYED, BookKind.QUIZ_IMG_SIZE_PAYED, BookKind.QUIZ_AUDIO_SIZE_PAYED, BookKind.BOOK_INFO, BookKind.BOOK_INFO_VER)
            val copyFilesSrc = listOf(BookKind.QUIZ_HTML_COUNT_FREE, BookKind.QUIZ_VER_FREE, BookKind.QUIZ_IMG_SIZE_FREE, BookKind.QUIZ_AUDIO_SIZE_FREE, BookKind.BOOK_INFO, BookKind.BOOK_INFO_VER)
            val files = if (isPayed) {
                copyFiles
            } else {
                copyFilesSrc
            }
            // For each kind, any old target is deleted and an empty folder is created in its
            // place. copyRecursively with overwrite set to true then replaces that folder with the
            // public bundle's file or folder. It throws if the source is missing.
            files.forEach { kind ->
                val targetUri = AppHelpers.getSkuFileUri(context, kind, skuId)
                if (File(targetUri.path!!).exists()) {
                    File(targetUri.path!!).delete()
                }
                val targetDirPath = "$existingQuizPublicPath/${kind.fileName(skuId)}"
                File(targetUri.path!!).mkdirs()
                File(targetDirPath).copyRecursively(File(targetUri.path!!), true)
            }
            // Progress is the share of folders finished. After the third of four folders, the
            // callback gets 0.75.
            unZipCount++
            progressCallback.invoke(unZipCount.toFloat() / existingQuizPrivateAllSkuIdList.size)
        }
        // Delete quizAllZip
        val existingQuizAllZip = AppHelpers.getExistingSkuFileUri(context, BookKind.QUIZ_ALL_ZIP, "common")
        val existingQuizAll = File(existingQuizAllZip?.path!!)
        existingQuizAll.delete()
        return skuIdList
    }

    /**
     * Parses the SKU's QUIZ_DATA JSON and stores the encoded text and the parsed structure through
     * replaceQuizInfo. The JSON file is removed on both the success and failure paths. Errors are
     * thrown as exceptions whose message is a result key built with DANGER.
     */
    fun importQuizData(context: Context, alcSkuId: String) {
        val jsonUri = AppHelpers.getSkuFileUri(context, BookKind.QUIZ_DATA, alcSkuId)
        // Catches Throwable, so even errors thrown while parsing end up as the same
        // failedToParseJson key.
        val structQuizJson = try {
            repository.json
            val jsonText = File(jsonUri.path!!).readText()
            val builder = Moshi.Builder()
            builder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
            builder.add(KotlinJsonAdapterFactory())
            builder.build()
                .adapter<RepositoryJson.StructQuizJson>(RepositoryJson.StructQuizJson::class.java, Util.NO_ANNOTATIONS, null)
                .fromJson(jsonText) ?: throw Exception("failedToLoadJsonData")
        } catch (e: Throwable) {
            Timber.e(e)
            // Failing to delete is only logged, so the caller still receives the parse error key
            // rather than the deletion error.
            try {
                val path = jsonUri.path
                if (path != null) {
                    java.io.File(path).delete()
                }
            } catch (deleteEx: SecurityException) {
                // Cannot delete file due to permission issues
                Timber.e(deleteEx)
            } catch (deleteEx: Exception) {
                // File deletion failed
                Timber.e(deleteEx)
            }
            throw Exception(AppHelpers.buildResultEntityKey(ErrorLevel.DANGER, ErrorCode.failedToParseJson))
        }
        val path = jsonUri.path
        if (path != null) {
            // The text is read a second time and passed through CryptoFunction.encode. The plain
            // file is deleted before the database write, so a failed write leaves no JSON file to
            // retry from.
            val quizText = File(path).readText()
            val encodedQuizData = CryptoFunction.encode(quizText)
            val deletePath = jsonUri.path
            if (deletePath != null) {
                File(deletePath).delete()
            }
            try {
                // The user id is passed as a lambda, so it is looked up only when replaceQuizInfo
                // calls it. Any failure is logged and rethrown with the bookQuizFailedToExtractZip
                // key.
                repository.database
                    .replaceQuizInfo(
                        alcSkuId,
                        encodedQuizData,
                        structQuizJson,
                        CategoryPairMapper(structQuizJson),
                        { loadLanbelixUserId.invoke() },
                    )
            } catch (e: Exception) {
                Timber.e(
                    Exception(e),
                    "Failed to register quiz information to realm."
                )
                throw Exception(AppHelpers.buildResultEntityKey(ErrorLevel.DANGER, ErrorCode.bookQuizFailedToExtractZip))
            }
        }
    }

    /**
     * Sets tmpUseCount back to 0 on stored quiz rows. The rows are selected before the transaction
     * starts, and the transaction only writes to them.
     */
    fun resetTmpUseCounts() {
        val database = repository.database
        var present = database.findAllOf(DBQuizEntity::class.java).where().findAll()
        // Narrows the first result to rows with a positive count, so rows already at 0 are not
        // written.
        present = present.where().greaterThan("tmpUseCount", 0).findAll()
        database.runInTransaction({
            present.forEach { quiz ->
                quiz.tmpUseCount = 0
            }
        }, true)
    }

    /**
     * HTML resources count as downloaded when the HTML folder holds at least as many files as the
     * count file expects. For example, 12 expected and 13 found returns true, and a missing folder
     * returns false. Reading or parsing the count file is not caught, so those errors reach the
     * caller.
     */
    fun isResourceDownloaded(
        context: Context,
        alcSkuId: String,
        isPayed: Boolean,
        quizResource: QuizResourceEntity
    ): Boolean {
        return when (quizResource.type) {
            AudioKind.QUIZ_HTML -> {
                val quizCountUri = AppHelpers.getSkuFileUri(
                    context,
                    if (isPayed) BookKind.QUIZ_HTML_COUNT_PAYED else BookKind.QUIZ_HTML_COUNT_FREE,
                    alcSkuId
                )
                repository.json
                val quizCountText = File(quizCountUri.path!!).readText()
                val builder = Moshi.Builder()
                builder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
                builder.add(KotlinJsonAdapterFactory())
                val quizCountJson = builder.build()
                    .adapter<RepositoryJson.StructCount>(RepositoryJson.StructCount::class.java, Util.NO_ANNOTATIONS, null)
                    .fromJson(quizCountText) ?: throw Exception("failedToLoadJsonData")
                val htmlCount = quizCountJson.count
                val bookQuizDirUri = AppHelpers.getSkuFileUri(context, BookKind.QUIZ_HTML, alcSkuId)
                val bookQuizDir = File(bookQuizDirUri.path!!)
                if (!bookQuizDir.exists()) {
                    return false
                }
                // walkTopDown also goes into subfolders. Nested files therefore count, while the
                // root and every other directory are excluded.
                val actualHtmlCount =
                    bookQuizDir.walkTopDown()
                        .count { it.exists() && !it.isDirectory }
                actualHtmlCount >= htmlCount
            }

            else -> {
                // Every other resource type is checked only for the existence of its single target
                // file. Its size is not compared.
                File(
                    AppHelpers.getTargetFileUri(
                        context,
                        quizResource.type,
                        alcSkuId, quizResource.data
                    ).path!!
                ).exists()
            }
        }
    }

    companion object {
        @JvmStatic
        fun collectResources(datas: List<QuizEntity>): LinkedHashSet<QuizResourceEntity> {
            val resources = LinkedHashSet<QuizResourceEntity>()
            for (data in datas) {
                resources.addAll(QuizResourceEntity.getResource(data))
            }
            return resources
        }
    }
}
