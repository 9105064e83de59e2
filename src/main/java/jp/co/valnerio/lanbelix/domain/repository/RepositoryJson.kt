/*
 * Declares data classes that Moshi maps JSON onto, plus inline readers that parse a byte array or
 * the file behind a Uri into one object or a list. Each reader builds a fresh Moshi instance on
 * every call with KotlinJsonAdapterFactory. The single-object readers also register
 * CustomDateAdapter, wrapped in nullSafe, for java.util.Date. A null input throws
 * Exception("failedToLoadJsonData"), and a top-level JSON null makes the trailing !! throw. The
 * reified T lets each reader take the target class from T::class.java at the call site.
 */
package jp.co.valnerio.lanbelix.domain.repository

import android.net.Uri
import com.squareup.moshi.Moshi.Builder
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import java.nio.charset.Charset

class RepositoryJson {
    data class StructBookIndexJson(
        val link: String,
        val chapter: String,
        val section: String,
        val subSection: String,
        val pageNumber: Int,
        val isFree: Boolean,
    )

    /**
     * pageNumber and data must be present. start and end are nullable, so an entry may leave
     * either bound out.
     */
    data class StructAudioPageJson(
        val pageNumber: Int,
        val data: List<StructAudioPageDataJson>,
    )

    data class StructAudioPageDataJson(
        val soundId: Int,
        val start: Int?,
        val end: Int?,
    )

    /**
     * Each element of letterTable is parsed as a JSON object whose values are all strings.
     */
    data class DictationJson(
        val answerLetter: String,
        val letterTable: List<Map<String, String>>
    )

    /**
     * option is nullable, so quiz JSON may omit it. list and data must be present.
     */
    data class StructQuizJson(
        val list: List<StructQuizList>,
        val option : StructQuizOpton?,
        val data: List<StructQuizEntityJson>,)

    data class StructQuizList(
        val level1: String,
        val level2: String,
    )
    data class StructQuizOpton(
        val questionNum: Int?
    )
    /**
     * With KotlinJsonAdapterFactory, each non-null property without a default must appear in the
     * JSON, or parsing throws JsonDataException. Only the nullable ones, such as quizNumberStr,
     * onlyToB, questionSub, the customLetter fields, wordCount, wpm, level and the two hints, may
     * be missing or null.
     */
    data class StructQuizEntityJson(
        val alcSkuId: String,
        val quizId: Int,
        val quizNumber: Int,
        val quizNumberStr: String?,
        val format: String,
        val categoryLv1: String,
        val categoryLv2: String,
        val isFree: Boolean,
        val time: Int,
        val onlyToB: Boolean?,
        val setNumber: Int,
        val question: String,
        val correct: String,
        val kaisetu: String,
        val audio: String,
        val image: String,
        val copyright: String,
        val titleQuestion : String,
        val html: String,
        // choice
        val answerA: String,
        val answerB: String,
        val answerC: String,
        val answerD: String,
        val word: String,
        val wordAudio: String,
        val phrase: String,
        val phraseAudio: String,
        val wordKaisetsu: String,
        val phraseKaisetsu: String,
        val wordJa: String,
        val wordJaDummy: List<String>,
        val wordDummy: List<String>,

        val questionSub : String?,
        val customLetterA: String?,
        val customLetterB: String?,
        val customLetterC: String?,
        val customLetterD: String?,

        // reading
        val wordCount: Int?,
        val wpm: Int?,

        val level: String?,

        // true/false (TF): the two hints
        val hintOne: String?,
        val hintTwo: String?,
    )

    /**
     * publish_date is a plain String, so the Date adapter plays no part, and its snake_case name
     * matches the JSON key as written.
     */
    data class StructCourseBookJson(
        val type: String,
        val code: String,
        val title: String,
        val author: String,
        val publish_date: String,
        val sale: Double,
        val level: String,
    )

    /**
     * Sorting these or taking max() yields the highest numeric version. sizeKB and hash are never
     * compared.
     */
    data class StructS3FileVer(var version: String, var sizeKB: Int, var hash: String) : Comparable<StructS3FileVer> {
        override fun compareTo(other: StructS3FileVer): Int {
            // Versions must be decimal strings, since parseLong throws NumberFormatException
            // otherwise. They compare as numbers, so "12" against "9" gives a positive result (newer), where
            // string order would rank "12" lower.
            return java.lang.Long.parseLong(version).compareTo(java.lang.Long.parseLong(other.version))
        }

        // Equality is decided by the version only
        override fun equals(other: Any?): Boolean {
            // Requires the exact same class, so null or any other type is unequal.
            if (this.javaClass != other?.javaClass) {
                return false
            }
            other as StructS3FileVer

            if (version != other.version) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // Hashes the same field that equals compares, so two entries with one version are
            // treated as one HashSet element or HashMap key.
            return version.hashCode()
        }
    }

    data class StructNameSize(var name: String, var sizeKB: Int)
    data class StructCount(var count:Int)
    data class StructAudioJson(val audioId: Int, val fileName:String, val title:String, val original_name: String, val link: String, val sizeKB:Int, val isFree: Boolean)

    inline fun <reified T> getObject(data: ByteArray?): T {
        data ?: throw Exception("failedToLoadJsonData")
        val json = String(data, Charset.defaultCharset())
        /**
         * Bytes are decoded with the platform default charset before parsing.
         */
        val jsonObject = Builder().apply {
                add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
                add(KotlinJsonAdapterFactory())
            }.build().adapter(T::class.java).fromJson(json)!!
        return jsonObject
    }

    inline fun <reified T> getObjectList(data: ByteArray?): List<T> {
        data ?: throw Exception("failedToLoadJsonData")
        val json = String(data, Charset.defaultCharset())
        // Only the raw class of T is used, so the List<T> type is built from it and a generic T
        // loses its own type arguments.
        val elementType = T::class.java
        // The list readers use a bare JsonBuilder, so elements are parsed without the date adapter
        // and the Kotlin adapter factory that the object readers register.
        return Builder().add(KotlinJsonAdapterFactory()).build().adapter<List<T>>(Types.newParameterizedType(List::class.java, elementType)).fromJson(json)!!
    }

    /**
     * The file at url.path is read as UTF-8 and the Uri scheme is ignored. A Uri with no path
     * throws at !!. Like the byte-array list reader, it registers only KotlinJsonAdapterFactory.
     */
    inline fun <reified T> getObjectList(url: Uri?): List<T> {
        url ?: throw Exception("failedToLoadJsonData")
        val file = File(url.path!!)
        val json = file.readText()
        val elementType = T::class.java
        return Builder().add(KotlinJsonAdapterFactory()).build().adapter<List<T>>(Types.newParameterizedType(List::class.java, elementType)).fromJson(json)!!
    }

    /**
     * Parses like getObject(ByteArray), but the text comes from the file at url.path, read as
     * UTF-8 rather than the default charset.
     */
    inline fun <reified T> getObject(url: Uri?): T {
        url ?: throw Exception("failedToLoadJsonData")
        val file = File(url.path!!)
        val json = file.readText()
        val jsonObject = Builder().apply {
                add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
                add(KotlinJsonAdapterFactory())
            }.build().adapter(T::class.java).fromJson(json)!!
        return jsonObject
    }

    /**
     * Performs exactly the steps of getObject(Uri): null check, file read, then Date adapter and
     * Kotlin factory.
     */
    inline fun <reified T> decode(url: Uri?): T {
        url ?: throw Exception("failedToLoadJsonData")

        val file = File(url.path!!)
        val json = file.readText()
        val jsonObject = Builder().apply {
                add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
                add(KotlinJsonAdapterFactory())
            }.build().adapter(T::class.java).fromJson(json)!!
        return jsonObject
    }

    /**
     * Performs the steps of getObjectList(Uri): it reads the file at url.path, uses no Date
     * adapter, and builds List<T> from the raw class of T.
     */
    inline fun <reified T> decodeList(url: Uri?): List<T> {
        url ?: throw Exception("failedToLoadJsonData")
        val file = File(url.path!!)
        val json = file.readText()
        val elementType = T::class.java
        return Builder().add(KotlinJsonAdapterFactory()).build().adapter<List<T>>(Types.newParameterizedType(List::class.java, elementType)).fromJson(json)!!

    }

}
