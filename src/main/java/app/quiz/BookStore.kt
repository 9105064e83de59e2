/*
 * Loads book metadata from each SKU's info file and lists book IDs for a course, taken either from
 * stored quiz records or from a downloaded ID-list file. It also reads and writes favorites
 * through a Realm opened from `repository.database`. Each favorite call opens the Realm with
 * `use`, so it is closed when the call ends. JSON is parsed with Moshi, and a null parse result
 * throws "failedToLoadJsonData".
 */
package app.quiz

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import android.content.Context
import app.common.AppHelpers
import app.model.AppConfig
import app.model.BookKind
import app.model.DownloadKind
import app.model.Logger
import app.permission3.ErrorCode
import app.sort.FavoriteHandler
import app.userid.LoadLanbelixUserIdUseCase as LoadBoocoUserIdUseCase
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.realm.sync.FavoriteSource
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.BookInfo
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.repository.CustomDateAdapter
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import timber.log.Timber
import ui.sort.UnsupportedEnumError
import java.io.File
import java.io.FileNotFoundException
import java.util.Date

class BookStore(
    val repository: Repository,
    val loadLanbelixUserId: LoadBoocoUserIdUseCase
) {

    /**
     * Throws when the file is missing (`readText`), when the path is null, or when the JSON parses
     * to null. Unlike the list parsers, no date adapter is registered here.
     */
    fun loadBookInfo(context: Context, alcSkuId: String): BookEntity {
        val config: Logger = AppConfig.defaultRegion
        
        val kind = BookKind.BOOK_INFO
        val kindUri = AppHelpers.getSkuFileUri(context, kind, alcSkuId)
        repository.json
        val path = kindUri.path!!
        val json = File(path).readText()
        val target: BookInfo = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            .adapter<BookInfo>(BookInfo::class.java)
            .fromJson(json)
            ?: run {
                throw Exception("failedToLoadJsonData")
            }
        return BookEntity(info = target)
    }

    /**
     * Failures are logged per id and skipped, so the result keeps the order of `ids` minus the
     * ones that failed. A missing file logs a warning, and any other Throwable logs an error.
     */
    fun loadBookInfos(context: Context, ids: List<String>): ArrayList<BookEntity> {
        val books = ArrayList<BookEntity>()
        for (id in ids) {
            var book: BookEntity? = null
            try {
                book = loadBookInfo(context, id)
            } catch (e: FileNotFoundException) {
                Timber.w(e, "alcSkuId: %s where bookinfo.json did not exist", id)
            } catch (e: Throwable) {
                Timber.e(e)
            }
            if (book != null) {
                books.add(book)
            }
        }
        return books
    }

    fun loadCourseBookIds(context: Context, courseType: CourseType): List<String> {
        val repository = repository
        val emptyList = emptyList<String>()
        // The branch is picked by ordinal. 0 returns the distinct alcSkuIds of all stored quiz
        // records in first-seen order. 1 and 2 read an ID file. Any other ordinal throws.
        val kind: DownloadKind = when (courseType.ordinal) {
            0 -> {
                val database = repository.database
                val quizzes = database.findAllOf(DBQuizEntity::class.java)
                if (quizzes.isEmpty()) {
                    return emptyList
                }
                return quizzes.map { it.alcSkuId }.distinct()
            }
            1 -> DownloadKind.WORDS_BOOK_IDS
            2 -> DownloadKind.TOEIC_BOOK_IDS
            else -> throw UnsupportedEnumError(15)
        }
        val config: Logger = AppConfig.defaultRegion
        val file = AppHelpers.getKindFileUri(context, kind)
        // A missing path or file gives an empty list, but a file whose JSON is null still throws
        // below.
        if (file.path == null) {
            return emptyList
        }
        val fileAssets = File(file.path!!)
        if (!fileAssets.exists()) {
            return emptyList
        }
        repository.json
        val path = file.path!!
        val json = File(path).readText()
        val type = Types.newParameterizedType(List::class.java, RepositoryJson.StructCourseBookJson::class.java)
        val jsonBuilder = Moshi.Builder()
        jsonBuilder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
        jsonBuilder.add(KotlinJsonAdapterFactory())
        val bookList: List<RepositoryJson.StructCourseBookJson> = jsonBuilder.build()
            .adapter<List<RepositoryJson.StructCourseBookJson>>(type)
            .fromJson(json)
            ?: run {
                throw Exception("failedToLoadJsonData")
            }
        // Codes listed in `AppConfig.blockedIds` are removed. For example, codes [a, b, c] with b
        // blocked give [a, c].
        return bookList
            .filter { !AppConfig.blockedIds.contains(it.code) }
            .map { it.code }
    }

    fun getFavoriteBooks(): ArrayList<String> =
        repository.database.openRealm().use { realm ->
            // dao.bookFavoriteDAO (out of the build with RealmDAOKt) built this source; its mapper is unused here.
            FavoriteSource(realm.realm, null)
                .loadFavoriteNames()
        }

    /**
     * The user id is loaded before the Realm is opened. The handler gets the negation of
     * `favorite` together with the date and user id, and runs inside a single Realm transaction.
     */
    fun setFavorite(alcSkuId: String, favorite: Boolean, date: Date) {
        val userId = loadLanbelixUserId()
        repository.database.openRealm().use { realm ->
            val dao = FavoriteSource(realm.realm, null)
            dao.realm.executeTransaction(FavoriteHandler(alcSkuId, !favorite, date, userId))
        }
    }

}
