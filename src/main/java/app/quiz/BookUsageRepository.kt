/*
 * Reads and writes per-book and per-quiz usage records in the Realm database, plus a list of
 * ignored study books in the key-value store. updateBookUsage combines getBookUsage, which decodes
 * JSON from a DBBookUsage row, with getQuizUsages, which reads rows after a cutoff, to mark a
 * BookEntity as in use. saveBookUsage writes the same JSON format back with the same Moshi date
 * setup, so the two must stay in step. Quiz results and quiz info are written through
 * runInTransaction or updateUsedDate, with the Lanbelix user id loaded on each call. Per-day
 * ObmeVio rows are read one day at a time or summed across all rows.
 */
package app.quiz

import booksync.EditLastSyncTimeUseCase
import booksync.LastTimeBookSyncServerTimeLoader
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as LogLevel
import app.time.DateConversions
import app.userid.LoadLanbelixUserIdUseCase as LoadBoocoUserIdUseCase
import app.util3.AppUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date
import jp.co.valnerio.lanbelix.dao.bookUsageDAO
import jp.co.valnerio.lanbelix.dao.quizUsageDAO
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioEntity
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryUsedInfo
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.entity.invoke
import jp.co.valnerio.lanbelix.entity.jsonData
import jp.co.valnerio.lanbelix.entity.lastUseVarName
import jp.co.valnerio.lanbelix.entity.setJsonData
import jp.co.valnerio.lanbelix.entity.setLastUse
import jp.co.valnerio.lanbelix.entity.updateScore
import quiz.DBQuizUsageEntityCompanion
import jp.co.valnerio.lanbelix.entity.getStruct
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizInfo
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio
import timber.log.Timber

class BookUsageRepository(
    val repository: Repository,
    val loadLanbelixUserId: LoadBoocoUserIdUseCase,
    private val editLastTimeBookSyncServerTime: EditLastSyncTimeUseCase,
    private val loadLastTimeBookSyncServerTime: LastTimeBookSyncServerTimeLoader,
) {
    /**
     * Sets usageQuiz to the newest lastUse among quiz usages after the cutoff, or null when there
     * are none. Sets isUsing when the book usage's lastUse differs from its defaultDate or when
     * any such quiz usage exists. For example, a book whose lastUse still equals defaultDate and
     * that has no quiz rows after the cutoff gets isUsing false and usageQuiz null.
     */
    fun updateBookUsage(book: BookEntity) {
        val bookUsage = this.getBookUsage(book.info.alcSkuId)

        fun lastUpdateUsedFrom(quizzes: List<QuizUsageEntity>): QuizUsageEntity? {
            return quizzes.maxByOrNull { it.lastUse }
        }

        val quizzes = this.getQuizUsages(book.info.alcSkuId, AppHelpers.getCutoffDate())

        book.usageQuiz = lastUpdateUsedFrom(quizzes)?.lastUse
        book.isUsing = (bookUsage.lastUse != bookUsage.defaultDate) || quizzes.isNotEmpty()
        book.usage = bookUsage
    }

    /**
     * A missing key falls back to "[]", and JSON that decodes to null also gives an empty list;
     * setIgnoreStudyBooks writes the same key with the same adapter type.
     */
    fun getIgnoreStudyBooks(): List<String> {
        val jsonString =
            repository.kvStore.getString(RepositoryKvStore.DataKeys.IgnoreStudyBooks, "[]")
        val type = Types.newParameterizedType(MutableList::class.java, String::class.java)
        val jsonAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter<List<String>>(type)

        return jsonAdapter.fromJson(jsonString) ?: emptyList()
    }

    fun getQuizUsages(alcSkuId: String, fromDate: Date): ArrayList<QuizUsageEntity> {
        val useVar = DBQuizUsageEntityCompanion.lastUseVarName
        val realm = repository.database
        // The filter uses a strict greaterThan on the last-use field, so a usage stamped exactly
        // at fromDate is left out.
        return realm.openRealm().use { opened ->
            val itemsWithCutoff = opened.realm.where(DBQuizUsageEntity::class.java)
                .equalTo("category", alcSkuId) // the usage row keeps its sku in category
                .greaterThan(useVar, fromDate)
                .findAll()

            // use closes the realm when the block ends, so each row is turned into a plain entity
            // with getStruct inside the block, while the managed objects are still valid.
            itemsWithCutoff.mapTo(ArrayList(itemsWithCutoff.size)) { it.getStruct() }
        }
    }

    /**
     * The date is rebuilt from its parts, so the time of day does not change the day key. If the
     * date cannot be rebuilt, this throws with obmeVioInvalidState.
     */
    fun getObmeVio(date: Date): ObmeVioEntity {
        val dp = AppUtils.toDateParts(date)
        val obmeVioDate = AppUtils.createDate(
            dp.first.toInt(),
            dp.second.toInt(),
            dp.third.toInt(),
        ) ?: throw Exception(
            AppHelpers.buildResultEntityKey(LogLevel.WARNING, ErrorCode.obmeVioInvalidState)
        )

        // Looks up the row by the epoch seconds of the rebuilt date; with no row, the entity
        // carries that date and a zero in every number.
        val record =
            repository.database.findObmeVio(DateConversions.toEpochSeconds(obmeVioDate)) as DBObmeVio?
        return if (record != null) ObmeVioEntity(
            obmeVioDate,
            record.correctRate.toFloat(),
            record.accuracy.toFloat(),
            record.progress.toFloat(),
            record.avgTime.toFloat(),
            record.bestScore.toFloat(),
            record.lastScore.toFloat(),
            record.totalScore.toFloat(),
            record.correctCount,
            record.wrongCount,
            record.reviewCount,
            record.retryCount,
            record.totalCount,
        ) else ObmeVioEntity(
            obmeVioDate,
            0.0f,
            0.0f,
            0.0f,
            0.0f,
            0.0f,
            0.0f,
            0.0f,
            0,
            0,
            0,
            0,
            0,
        )
    }

    /**
     * Counts the rows where at least one of the three time fields is non-null; a row with all
     * three null is not counted.
     */
    fun countObmeVio(): Int {
        // DBObmeVio keeps the read, listen and quiz seconds in correctRate, accuracy and progress.
        val items = repository.database.findAllOf(DBObmeVio::class.java).where()
            .isNotNull("correctRate").or()
            .isNotNull("accuracy").or()
            .isNotNull("progress")
            .findAll()

        return items.size
    }

    /**
     * Each sum can come back null, which is read as 0.0; the triple is in read, listen, quiz
     * order.
     */
    fun getStudyTimeTotals(): Triple<Double, Double, Double> {
        val items = repository.database.findAllOf(DBObmeVio::class.java)
        val readSum = items.sum("correctRate")?.toDouble() ?: 0.0
        val listenSum = items.sum("accuracy")?.toDouble() ?: 0.0
        val quizSum = items.sum("progress")?.toDouble() ?: 0.0
        return Triple(readSum, listenSum, quizSum)
    }

    /**
     * No row, or a row with empty JSON text, gives a fresh BookUsageEntity for the sku rather than
     * an error.
     */
    fun getBookUsage(alcSkuId: String): BookUsageEntity {
        val dbBook =
            repository.database[DBBookUsage::class.java, "alcSkuId", alcSkuId]
        if (dbBook == null) {
            return BookUsageEntity(alcSkuId)
        } else if (dbBook.jsonData == "") {
            return BookUsageEntity(alcSkuId)
        }

        val type = BookUsageEntity::class.java
        val adapter = Moshi.Builder().add(java.util.Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).add(KotlinJsonAdapterFactory()).build()
            .adapter(type)
        // The first decode error is not rethrown; the catch below tries a reduced decode instead.
        val entityInfo = try {
            adapter.fromJson(dbBook.jsonData) // データをJSONからエンティティに変換
                ?: throw Exception(
                    AppHelpers.buildResultEntityKey(LogLevel.DANGER, ErrorCode.usageStoredDataIsInvalid)
                )
        } catch (e: Exception) {
            try {
                // The fallback decodes the JSON as a plain map and keeps only alcSkuId, read and
                // listen, so fields that no longer decode into BookUsageEntity are dropped. Only
                // read and listen are then copied onto a fresh entity, and every other field takes
                // its default.
                val kept = Moshi.Builder().build().adapter(Map::class.java).fromJson(dbBook.jsonData)
                    ?.filterKeys { it == "alcSkuId" || it == "read" || it == "listen" }
                val entityInfo2 = kept?.let { adapter.fromJsonValue(it) } // データをJSONからエンティティに変換、
                    ?: throw Exception(
                        AppHelpers.buildResultEntityKey(LogLevel.DANGER, ErrorCode.usageStoredDataIsInvalid)
                    )
                val ret = BookUsageEntity(entityInfo2.alcSkuId) // 内部要素だけ取り出す
                ret.read = entityInfo2.read
                ret.listen = entityInfo2.listen
                ret
            } catch (e: Exception) {
                // Any failure in the fallback, including a null result, ends as a
                // failedToParseJson error at WARNING level.
                throw Exception(
                    AppHelpers.buildResultEntityKey(LogLevel.WARNING, ErrorCode.failedToParseJson)
                )
            }
        }
        return entityInfo
    }

    /**
     * The set drops skus found in both tables; mutableSetOf keeps insertion order, so book usage
     * skus come first in the list.
     */
    fun getUsedSkuIds(): List<String> {
        val ret = mutableSetOf<String>()
        repository.database.openRealm().use { realm ->
            ret.addAll(realm.bookUsageDAO().alcSkuIds())
            ret.addAll(realm.quizUsageDAO().alcSkuIds())
        }
        return ret.toList()
    }

    /**
     * A missing DBQuizInfo row throws before the try, so the caller sees that error; errors raised
     * inside updateUsedDate are only logged.
     */
    fun syncQuizInfo(
        courseType: CourseType,
        alcSkuId: String,
        mode: QuizCategoryUsedInfo.QuizCategoryMode,
        opt: List<String>,
        updateTime: Date,
        lastUseErase: Boolean
    ) {
        val lanbelixUserId = loadLanbelixUserId.load()
        val quiz = repository.database[DBQuizInfo::class.java, "alcSkuId", alcSkuId]
            ?: throw Exception(
                AppHelpers.buildResultEntityKey(LogLevel.DANGER, ErrorCode.bookQuizInvalidQuizData)
            )
        try {
            repository.database.updateUsedDate(
                quiz,
                lastUseErase,
                lanbelixUserId,
                QuizUsedDateUpdater(this, courseType, mode, opt, updateTime),
                QuizCategoryUsedDateFactory(alcSkuId, lanbelixUserId)
            )
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    /**
     * Each quiz is found by its sku and quizId joined with an underscore, so sku "A100" with
     * quizId 5 gives the key "A100_5".
     */
    fun saveQuizResults(usages: List<QuizSelectionAndAnserEntity>) {
        try {
            val lanbelixUserId = loadLanbelixUserId.load()
            for (quiz in usages) {
                val key = "${quiz.quiz.alcSkuId}_${quiz.quiz.quizId}"
                val dbQuiz = repository.database[DBQuizEntity::class.java, "id", key]

                // A missing quiz stops the loop, and the outer catch logs and rethrows the error.
                // Results already saved for earlier quizzes stay saved, since each one is written
                // in its own transaction.
                if (dbQuiz == null) throw Exception(
                    AppHelpers.buildResultEntityKey(LogLevel.DANGER, ErrorCode.bookQuizInvalidQuizData)
                )

                val database = repository.database
                val correct = quiz.isCorrect
                val createUsage = { DBQuizUsageEntityCompanion(quiz, lanbelixUserId) }
                val usage = dbQuiz.usage
                // An existing usage gets its score, lastUse set to now and user id updated in one
                // transaction, then the loop moves to the next quiz.
                if (usage != null) {
                    database.runInTransaction(
                        {
                            usage.updateScore(correct)
                            usage.setLastUse(Date())
                            usage.lanbelixUserId = lanbelixUserId
                        },
                        true
                    )
                    continue
                }
                // With no usage yet, a new one is built from the quiz result and user id, copied
                // into the realm and attached to the quiz.
                database.runInTransaction({ realm ->
                    dbQuiz.usage = realm.copyToRealm(createUsage())
                    dbQuiz
                }, false)
            }
        } catch (e: Exception) {
            Timber.e(e)
            throw e
        }
    }

    /**
     * Uses the same Moshi setup as getBookUsage, with RFC 3339 dates, so JSON written here can be
     * read back there.
     */
    fun saveBookUsage(usage: BookUsageEntity) {
        val adapter =
            Moshi.Builder().add(java.util.Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).add(KotlinJsonAdapterFactory()).build().adapter(BookUsageEntity::class.java)
        val lanbelixUserId = loadLanbelixUserId.load()
        val dbUsage =
            repository.database[DBBookUsage::class.java, "alcSkuId", usage.alcSkuId]
        val database = repository.database
        val alcSkuId = usage.alcSkuId
        val encode = { adapter.toJson(usage) }
        // An existing row only has its JSON replaced; otherwise a new DBBookUsage is created with
        // the sku and the JSON.
        if (dbUsage != null) {
            database.runInTransaction({ dbUsage.setJsonData(encode()) }, true)
        } else {
            database.runInTransaction({ DBBookUsage().apply { this.alcSkuId = alcSkuId; setJsonData(encode()) } }, false)
        }
    }

    fun setIgnoreStudyBooks(books: List<String>) {
        val type =
            Types.newParameterizedType(MutableList::class.java, String::class.java)
        val jsonAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            .adapter<List<String>>(type)
        val jsonString = jsonAdapter.toJson(books)
        repository.kvStore.setString(jsonString, RepositoryKvStore.DataKeys.IgnoreStudyBooks)
    }

    /**
     * Passes the sku, the current course-or-library mode flag from AppHelpers and the time to the
     * edit use case.
     */
    fun updateLastSyncTime(alcSkuId: String, lastTime: Date) {
        editLastTimeBookSyncServerTime.edit(alcSkuId, AppHelpers.isCourseOrLibraryMode(), lastTime)
    }
}
