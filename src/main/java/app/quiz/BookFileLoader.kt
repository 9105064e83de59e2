/*
 * Reads a book's downloaded JSON files (index, audio list, audio-page map), parses each with Moshi
 * into lists of RepositoryJson structs, and reshapes them into display entities. The chapter tree,
 * the listen-page audio groups and the read-page audio map are each built in one pass over the
 * parsed lists. The companion functions resolve downloaded audio and PDF files and list downloaded
 * book directories. Every loader resolves file URIs through AppHelpers and reads them from
 * `uri.path!!`, so a URI without a path throws. A parse result of null is turned into an Exception
 * with the message "failedToLoadJsonData".
 */
package app.quiz

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import app.common.AppHelpers
import app.model.AppConfig
import app.model.AudioKind
import app.model.BookKind
import app.model.Logger
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.BookAudioGroup
import jp.co.valnerio.lanbelix.domain.entity.BookChapterEntity
import jp.co.valnerio.lanbelix.domain.entity.BookIndexDetailEntity
import jp.co.valnerio.lanbelix.domain.entity.BookIndexEntity
import jp.co.valnerio.lanbelix.domain.entity.BookListenPageEntity
import jp.co.valnerio.lanbelix.domain.entity.BookReadPageEntity
import jp.co.valnerio.lanbelix.domain.entity.BookSectionEntity
import jp.co.valnerio.lanbelix.domain.repository.CustomDateAdapter
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import java.io.File

class BookFileLoader(
    val repository: Repository
) {
    
    companion object {

        /**
         * Both page loaders call this for each audio and store whether it returned non-null as the
         * last field of BookAudioEntity.
         */
        @JvmStatic
        fun audioFileUri(
            context: Context, 
            alcSkuId: String, 
            audioFileName: String
        ): Uri? {
            val config: Logger = AppConfig.defaultRegion
            return AppHelpers.getExistingTargetFileUri(
                context, 
                AudioKind.AUDIO, 
                alcSkuId, 
                audioFileName
            )
        }

        @JvmStatic
        fun pdfUri(context: Context, alcSkuId: String, isPayed: Boolean): Uri? {
            // The paid flag selects which PDF kind is looked up, so a paid and a free copy of the
            // same SKU resolve to different files.
            val kind = if (isPayed) BookKind.PDF_PAYED else BookKind.PDF_FREE
            val config: Logger = AppConfig.defaultRegion
            return AppHelpers.getExistingSkuFileUri(context, kind, alcSkuId)
        }

        @JvmStatic
        fun listDownloadedFileNames(context: Context): ArrayList<String> {
            val config: Logger = AppConfig.defaultRegion
            // `listFiles()` returns null when the path is not a readable directory, and the elvis
            // below turns that into an empty result rather than an exception.
            val children: Array<File>? = File(AppHelpers.getDownloadDirectory(context), "").listFiles()
            val booksData = AppHelpers.filterBookDirectories(context, children ?: arrayOf())
            // Names sort as plain strings, so "B10" comes before "B2".
            val list = booksData.sortedBy { it.name }
            // Presized to the element count.
            val names = ArrayList<String>(list.size)
            for (item in list) {
                names.add(item.name)
            }
            return names
        }

    }

    /**
     * Turns the flat index list into a chapter → section → subsection tree, in file order. Each
     * row's kind is chosen by its first non-empty field, checked as chapter, then section, then
     * subSection. A row with all three empty adds nothing. Throws on a missing file, a null path
     * or a null parse result.
     */
    @Throws(Exception::class)
    fun loadBookIndex(
        context: ContextWrapper, 
        alcSkuId: String
    ): BookIndexEntity {
        val config: Logger = AppConfig.defaultRegion
        val uri = AppHelpers.getSkuFileUri(
            context,
            BookKind.BOOK_INDEX,
            alcSkuId
        )
        repository.json
        val json = File(uri.path!!).readText()
        val type = Types.newParameterizedType(List::class.java, RepositoryJson.StructBookIndexJson::class.java)
        val builder = Moshi.Builder()
        // `nullSafe()` lets JSON nulls pass through as null dates without calling
        // CustomDateAdapter.
        builder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
        builder.add(KotlinJsonAdapterFactory())
        val jsons: List<RepositoryJson.StructBookIndexJson> = builder.build()
            .adapter<List<RepositoryJson.StructBookIndexJson>>(type)
            .fromJson(json)
            ?: run {
                throw Exception("failedToLoadJsonData")
            }

        // chapterList starts as an ArrayList, so the `MutableList` casts below succeed for lists
        // built here.
        val index = BookIndexEntity(alcSkuId, ArrayList<BookChapterEntity>())
        for (data in jsons) {
            // Taken before the row is handled, this is the last chapter added so far, or -1 when
            // none exists yet.
            val chapterIndex = index.chapterList.size - 1
            if (data.chapter != "") {
                // The third argument is the inverse of the row's isFree flag; the same negation is
                // used for every row kind.
                val detail = BookIndexDetailEntity(data.chapter, data.pageNumber, !data.isFree, data.link)
                val chapter = BookChapterEntity(detail, ArrayList<BookSectionEntity>())
                (index.chapterList as MutableList).add(chapter)
                // A chapter row that also carries a section or subSection name only produces the
                // chapter.
                continue
            }
            if (data.section != "") {
                // A section row that appears before any chapter is dropped.
                if (chapterIndex >= 0) {
                    val detail = BookIndexDetailEntity(data.section, data.pageNumber, !data.isFree, data.link)
                    val section = BookSectionEntity(detail, ArrayList<BookIndexDetailEntity>())
                    (index.chapterList[chapterIndex].sections as MutableList).add(section)
                }
                continue
            }
            // A subsection attaches to the last section of the last chapter. For rows [chapter A,
            // section A1, sub x, section A2, sub y], x goes under A1 and y under A2.
            if (data.subSection != "") {
                val subSection = BookIndexDetailEntity(data.subSection, data.pageNumber, !data.isFree, data.link)
                // `getOrNull` covers chapterIndex -1 and `orEmpty` covers null sections, so
                // sectionIndex is -1 in both cases and the row is dropped.
                val sections = index.chapterList.getOrNull(chapterIndex)?.sections.orEmpty()
                val sectionIndex = sections.size - 1
                if (chapterIndex >= 0 && sectionIndex >= 0) {
                    // sectionIndex ≥ 0 means the sections list was non-null and non-empty, so this
                    // `!!` cannot fail.
                    val chapterSections = index.chapterList[chapterIndex].sections!!
                    (chapterSections[sectionIndex].subSections as MutableList).add(subSection)
                }
            }
        }

        return index
    }

    /**
     * Builds one audio group per index row of any level, holding every audio whose link equals
     * that row's link. Groups keep index order, and audios inside a group keep the audio list's
     * order. Every audio is compared against every index row. If several rows share a link, the
     * same audio appears in each of their groups.
     */
    @Throws(Exception::class)
    fun loadListenPage(
        context: Context, 
        alcSkuId: String
    ): BookListenPageEntity {
        val config: Logger = AppConfig.defaultRegion
        // Load book index for listen page.
        val indexUri = AppHelpers.getSkuFileUri(context, BookKind.BOOK_INDEX, alcSkuId)
        repository.json
        val indexJson = File(indexUri.path!!).readText()
        val indexType = Types.newParameterizedType(List::class.java, RepositoryJson.StructBookIndexJson::class.java)
        val indexBuilder = Moshi.Builder()
        indexBuilder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
        indexBuilder.add(KotlinJsonAdapterFactory())
        val index: List<RepositoryJson.StructBookIndexJson> = indexBuilder.build()
            .adapter<List<RepositoryJson.StructBookIndexJson>>(indexType)
            .fromJson(indexJson)
            ?: run {
                throw Exception("failedToLoadJsonData")
            }
        // Load book audio list for listen page.
        val audioUri = AppHelpers.getSkuFileUri(context, BookKind.BOOK_AUDIO, alcSkuId)
        repository.json
        val audioJson = File(audioUri.path!!).readText()
        val audioType = Types.newParameterizedType(List::class.java, RepositoryJson.StructAudioJson::class.java)
        val audioBuilder = Moshi.Builder()
        audioBuilder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
        audioBuilder.add(KotlinJsonAdapterFactory())
        val jsonaudio: List<RepositoryJson.StructAudioJson> = audioBuilder.build()
            .adapter<List<RepositoryJson.StructAudioJson>>(audioType)
            .fromJson(audioJson)
            ?: run {
                throw Exception("failedToLoadJsonData")
            }
        // Process audio basic information for listen page.
        val entity = BookListenPageEntity(alcSkuId, ArrayList<BookAudioGroup>())
        for (key in index) {
            // Chapter name wins over section name, which wins over subsection name.
            val displayName: String = if (key.chapter != "") key.chapter
                else if (key.section != "") key.section
                else key.subSection
    
            val group = BookIndexDetailEntity(displayName, key.pageNumber, !key.isFree, key.link)
            val bookAudios = BookAudioGroup(group, ArrayList<BookAudioEntity>())
            for (jsons in jsonaudio) {
                // Rows with an empty link never collect audio, even if an audio entry also has an
                // empty link.
                if ((group.link != "") && ((group.link) == (jsons.link))) {
                    // The listen page carries no timing, so start is null and end is 0 here.
                    val audio = BookAudioEntity(
                        jsons.audioId,
                        jsons.title,
                        jsons.fileName,
                        jsons.sizeKB.toDouble(),
                        null,
                        0,
                        !jsons.isFree,
                        jsons.link,
                        audioFileUri(context, alcSkuId, jsons.fileName) != null
                    )
                    bookAudios.audioList.add(audio)
                }
            }
            // Index rows without a matching audio are left out of the result.
            if (bookAudios.audioList.size >= 1) {
                entity.audioList.add(bookAudios)
            }
        }
        return entity

    }

    /**
     * Maps each page number to the audios played on it, with the start and end taken from the page
     * file. Both URIs are resolved before either file is read.
     */
    @Throws(Exception::class)
    fun loadReadPage(
        context: Context,
        alcSkuId: String
    ): BookReadPageEntity {
        val config: Logger = AppConfig.defaultRegion
        val pageUri = AppHelpers.getSkuFileUri(
            context, 
            BookKind.BOOK_AUDIO_PAGE, 
            alcSkuId
        )
        val audioUri = AppHelpers.getSkuFileUri(
            context, 
            BookKind.BOOK_AUDIO, 
            alcSkuId
        )
        repository.json
        val text = File(pageUri.path!!).readText()
        val pageType = Types.newParameterizedType(
            List::class.java,
            RepositoryJson.StructAudioPageJson::class.java
        )
        val pageBuilder = Moshi.Builder()
        pageBuilder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
        pageBuilder.add(KotlinJsonAdapterFactory())
        val pages: List<RepositoryJson.StructAudioPageJson> = pageBuilder.build()
            .adapter<List<RepositoryJson.StructAudioPageJson>>(pageType)
            .fromJson(text)
            ?: run {
                throw Exception("failedToLoadJsonData")
            }
        repository.json
        val audioText = File(audioUri.path!!).readText()
        val audioType = Types.newParameterizedType(
            List::class.java, 
            RepositoryJson.StructAudioJson::class.java
        )
        val audioBuilder = Moshi.Builder()
        audioBuilder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
        audioBuilder.add(KotlinJsonAdapterFactory())
        val audios: List<RepositoryJson.StructAudioJson> = audioBuilder.build()
            .adapter<List<RepositoryJson.StructAudioJson>>(audioType)
            .fromJson(audioText)
            ?: run {
                throw Exception("failedToLoadJsonData")
            }
        // On a duplicate audioId the later entry replaces the value, while the key keeps its first
        // position.
        val audioById = LinkedHashMap<Int, RepositoryJson.StructAudioJson>()
        for (json1 in audios) {
            audioById[json1.audioId] = json1
        }
        
        val entity = BookReadPageEntity(alcSkuId, LinkedHashMap())
        for (page in pages) {
            // A repeated page number gets a fresh list, which discards audios collected for that
            // page earlier.
            entity.audioInfo[page.pageNumber] = ArrayList()
            for (k in page.data) {
                val audio = audioById[k.soundId]
                // A page that references an audioId missing from the audio list fails the whole
                // load. The message is the result key built from the WARNING level and the
                // invalid-audio-list code.
                if (audio == null) {
                    val errorConfig: Logger = AppConfig.defaultRegion
                    val message = AppHelpers.buildResultEntityKey(
                        LogLevel2.WARNING, ErrorCode.bookContentsAudioListIsInvalid
                    )
                    throw Exception(message)
                }
                val pageAudios = entity.audioInfo[page.pageNumber]
                // The list for this page number was stored just above, so this lookup finds it.
                if (pageAudios != null) {
                    val audioEntity = BookAudioEntity(
                        audio.audioId,
                        audio.title,
                        audio.fileName,
                        audio.sizeKB.toDouble(),
                        k.start,
                        k.end,
                        !audio.isFree,
                        audio.link,
                        audioFileUri(context, alcSkuId, audio.fileName) != null
                    )
                    pageAudios.add(audioEntity)
                }
            }
        }
        return entity
        
    }

}
