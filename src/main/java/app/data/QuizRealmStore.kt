/*
 * Opens the quiz Realm, either plain or encrypted, and routes every read and write here through an
 * instance obtained from openRealm. The finders return the first or all rows matching one field,
 * and runInTransaction wraps a block in begin and commit, either just running it or upserting the
 * object it returns. updateUsedDate chooses one of two category used-date slots on a quiz info and
 * either updates the existing date or attaches a newly created one. replaceQuizInfo builds a new
 * quiz info tree from parsed JSON outside Realm and checks where every question belongs. Only then
 * does it delete the old rows and write the new graph.
 */
package app.data

import app.quiz.CategoryLv1Selector
import app.quiz.CategoryPairMapper
import app.quiz.InvalidQuizDataMessage
import app.quiz.Lv2CategoryMapper
import app.quiz.QuestionNumMapper
import app.quiz.QuizCategoryUsedDateFactory
import app.quiz.QuizDataSelector
import app.quiz.QuizEntityMapper
import app.quiz.QuizIdSelector
import app.quiz.QuizUsedDateUpdater
import app.quiz.UsageEntityMapBuilder
import app.realm.sync.RealmResource
import android.content.Context
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmResults
import jp.co.valnerio.lanbelix.domain.repository.RealmMigrationTransformerImpl
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStoreWrapper
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryMain
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategorySub
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizInfo
import jp.co.valnerio.lanbelix.realm.models.DBQuizOption
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio
import java.nio.charset.Charset
import java.util.HashMap

/**
 * Opens the app's Realm and provides query and write helpers for quiz data.
 */
class QuizRealmStore(
    val context: Context,
    private val realmKey: String,
    private val encrypted: Boolean,
    private val store: RepositoryKvStoreWrapper,
    private val migrationTransformer: RealmMigrationTransformerImpl,
) {

    /**
     * Builds the configuration on every call and returns the instance wrapped in a RealmResource,
     * so every helper below works on the instance obtained in its own call.
     */
    fun openRealm(): RealmResource {
        val config =
            RealmConfiguration.Builder()
                .name("lanbelix2.realm")
                .schemaVersion(53)
                .allowWritesOnUiThread(true)
                .allowQueryOnUiThread(true)
                .migration(QuizRealmMigration(store, migrationTransformer))
                .run {
                    if (encrypted) {
                        // Realm encryption keys are exactly 64 bytes. The key is measured after
                        // encoding with the platform default charset, so 64 ASCII characters pass,
                        // but a string with multibyte characters can fail even when it has 64
                        // characters.
                        val bytes = realmKey.toByteArray(Charset.defaultCharset())
                        if (bytes.size != 64) {
                            throw IllegalArgumentException(
                                "The provided key must be 64 bytes. Yours was: ${bytes.size}",
                            )
                        }
                        this.encryptionKey(bytes.copyOf())
                    } else {
                        this
                    }
                }
                .build()
        val realm = Realm.getInstance(config)
        // Make sure the instance sees the latest committed data.
        realm.refresh()
        return RealmResource(realm)
    }

    /**
     * chapId is compared against the timeMillis field, and only the first match is returned, as a
     * live object of the instance opened here.
     */
    fun findObmeVio(chapId: Long): RealmObject? {
        val session = openRealm()
        val realm = session.realm
        val query = realm.where(DBObmeVio::class.java)
        query.equalTo("timeMillis", chapId)
        return query.findFirst() as RealmObject?
    }

    /**
     * Lets callers write store[SomeClass::class.java, "field", "value"]. It matches one String
     * field exactly and returns the first hit, or null.
     */
    operator fun <T : RealmObject> get(clazz: Class<T>, field: String, value: String): T? {
        val session = openRealm()
        val realm = session.realm
        val query = realm.where(clazz)
        query.equalTo(field, value)
        return query.findFirst() as T?
    }

    fun <T : RealmObject> findAllOf(clazz: Class<T>): RealmResults<T> {
        val session = openRealm()
        val realm = session.realm
        return realm.where(clazz).findAll()
    }

    /**
     * Filters on the alcSkuId field. The results stay live, so a later deleteAllFromRealm on them
     * removes the matching rows.
     */
    fun <T : RealmObject> findAllBySkuId(skuId: String, clazz: Class<T>): RealmResults<T> {
        val session = openRealm()
        val realm = session.realm
        val query = realm.where(clazz)
        query.equalTo("alcSkuId", skuId)
        return query.findAll()
    }

    /**
     * When throughBlock is true the block's result is ignored; otherwise it must return a non-null
     * RealmModel or the cast fails before commit. If the block throws, commitTransaction and close are
     * not reached.
     */
    fun runInTransaction(block: (Realm) -> Any?, throughBlock: Boolean) {
        val session = openRealm()
        val realm = session.realm
        realm.beginTransaction()
        if (throughBlock) {
            block(realm)
        } else {
            // In this mode the block's return value is upserted, so the block must return a Realm
            // model instance with the changes already applied.
            realm.copyToRealmOrUpdate(block(realm)!! as RealmModel)
        }
        realm.commitTransaction()
        realm.close()
    }

    /**
     * With primary true the code works on secondaryCategoryUsedDate and creates it with "business"
     * and true. With primary false it works on primaryCategoryUsedDate with "consumer" and false.
     */
    fun updateUsedDate(
        quizInfo: DBQuizInfo,
        primary: Boolean,
        lanbelixUserId: String,
        updateUsedDate: QuizUsedDateUpdater,
        createUsedDate: QuizCategoryUsedDateFactory,
    ) {
        val date: DBQuizCategoryUsedDate
        if (primary) {
            if (quizInfo.secondaryCategoryUsedDate != null) {
                date = quizInfo.secondaryCategoryUsedDate!!
                runInTransaction({ updateUsedDate(date) }, true)
            } else {
                val created = createUsedDate("business", true)
                // The new date is updated before it is attached, so the updated values are saved
                // when quizInfo is upserted in the next transaction.
                updateUsedDate(created)
                runInTransaction(
                    {
                        quizInfo.secondaryCategoryUsedDate = created
                        quizInfo
                    },
                    false,
                )
            }
        } else {
            if (quizInfo.primaryCategoryUsedDate != null) {
                date = quizInfo.primaryCategoryUsedDate!!
                runInTransaction({ updateUsedDate(date) }, true)
            } else {
                val created = createUsedDate("consumer", false)
                updateUsedDate(created)
                runInTransaction(
                    {
                        quizInfo.primaryCategoryUsedDate = created
                        quizInfo
                    },
                    false,
                )
            }
        }
    }

    @Throws(Exception::class)
    fun replaceQuizInfo(
        skuId: String,
        newTitle: String,
        json: RepositoryJson.StructQuizJson,
        categoryPairs: CategoryPairMapper,
        evalJson: () -> String,
    ) {
        val numQuestionMapper = QuestionNumMapper
        // Both the usage rows and the existing info are read before anything is deleted, because
        // both are needed for the rebuild.
        val usageRows = findAllBySkuId(skuId, DBQuizUsageEntity::class.java)
        val exQuizInfo = get(DBQuizInfo::class.java, "alcSkuId", skuId)

        // Existing used-date objects are carried over to the rebuilt info, so replacing the quiz
        // keeps its category usage dates.
        var oneCri: DBQuizCategoryUsedDate? = null
        if (exQuizInfo != null) {
            if (exQuizInfo.primaryCategoryUsedDate != null) {
                oneCri = exQuizInfo.primaryCategoryUsedDate
            } else if (exQuizInfo.primaryCategoryUsedDate != null) {
                oneCri = openRealm().realm.copyFromRealm(exQuizInfo.primaryCategoryUsedDate!!)
            }
        }
        var twoCri: DBQuizCategoryUsedDate? = null
        if (exQuizInfo != null) {
            if (exQuizInfo.secondaryCategoryUsedDate != null) {
                twoCri = exQuizInfo.secondaryCategoryUsedDate
            } else if (exQuizInfo.secondaryCategoryUsedDate != null) {
                twoCri = openRealm().realm.copyFromRealm(exQuizInfo.secondaryCategoryUsedDate!!)
            }
        }
        // A stored null title is compared as "-". So when newTitle is "-" and the stored title is
        // null, the quiz counts as unchanged and nothing is rebuilt.
        if (exQuizInfo != null && newTitle == (exQuizInfo.title ?: "-")) {
            return
        }
        // Runs before the old rows are deleted; its result feeds the usage map below.
        val build = evalJson()
        val realmSource = openRealm()
        val dBQuizInfo = DBQuizInfo()
        dBQuizInfo.alcSkuId = skuId
        dBQuizInfo.title = newTitle

        val numQuestions = numQuestionMapper(json)
        if (numQuestions != null) {
            val option = DBQuizOption()
            option.value = numQuestions
            dBQuizInfo.option = option
        }

        // The pairs form a flat outline. For example, ("A",""),("","x"),("","y"),("B",""),("","z")
        // gives main A with subs x at order 0 and y at order 1, and main B with z at order 0. A
        // pair with both names set is ignored.
        for ((categoryLv1, categoryLv2) in categoryPairs(json) as Iterable<Pair<String, String>>) {
            if (categoryLv2.isEmpty()) {
                val dbCso = DBQuizCategoryMain(categoryLv1, dBQuizInfo.items!!.size)
                dBQuizInfo.items!!.add(dbCso)
            } else if (categoryLv1.isEmpty()) {
                val dbCs = DBQuizCategorySub()
                dbCs.name = categoryLv2
                // A sub that appears before any main category is dropped.
                val tStandsNowQuestions = dBQuizInfo.items!!.lastOrNull() ?: continue
                val nextPos = tStandsNowQuestions.questions?.size ?: 0
                dbCs.order = nextPos
                tStandsNowQuestions.questions?.add(dbCs)
            }
        }
        dBQuizInfo.primaryCategoryUsedDate = oneCri
        dBQuizInfo.secondaryCategoryUsedDate = twoCri
        // The map is keyed by question id and yields a factory for that question's usage entity,
        // built from the rows read before deletion.
        val quizUsageIndex = UsageEntityMapBuilder(usageRows, skuId, build)

        // The cursor starts at the first sub of the first main category. Questions grouped in the
        // same order as the outline then avoid the nested search below.
        var tGuyQuizCategoryLv1 = dBQuizInfo.items!!.firstOrNull()
        var tGuyQuizCategoryLv2: DBQuizCategorySub? =
            tGuyQuizCategoryLv1?.questions?.firstOrNull()

        for (question in QuizDataSelector(json)) {
            val itemQ = QuizEntityMapper(question)
            val createUsage = quizUsageIndex[QuizIdSelector(question)]
            if (createUsage != null) {
                itemQ.usage = createUsage(question)
            }

            // The search only runs when the question's category pair differs from the cursor. It
            // scans every main and every sub without stopping, so when names are duplicated the
            // last match wins. When nothing matches, the Lv2 cursor stays null.
            if (
                tGuyQuizCategoryLv2?.name != Lv2CategoryMapper(question) ||
                tGuyQuizCategoryLv1?.name != CategoryLv1Selector(question)
            ) {
                tGuyQuizCategoryLv2 = null
                for (cso in dBQuizInfo.items!!) {
                    val categoryLv1 = CategoryLv1Selector(question)
                    if (cso.name == categoryLv1) {
                        for (qcs2 in cso.questions!!) {
                            if (qcs2.name == Lv2CategoryMapper(question)) {
                                tGuyQuizCategoryLv2 = qcs2
                                tGuyQuizCategoryLv1 = cso
                            }
                        }
                    }
                }
            }
            val entities = tGuyQuizCategoryLv2?.items
            if (entities != null) {
                entities.add(itemQ)
            } else {
                // The old rows are still in place and the new graph has not been written.
                throw Exception(InvalidQuizDataMessage())
            }
        }

        // Old rows are removed child first: the subs, then the main categories, then the info
        // itself. Each removal runs in its own transaction.
        if (exQuizInfo != null) {
            for (item in exQuizInfo.items!!) {
                runInTransaction(
                    {
                        item.questions!!.deleteAllFromRealm()
                    },
                    true,
                )
            }
            runInTransaction(
                {
                    exQuizInfo.items!!.deleteAllFromRealm()
                },
                true,
            )
            runInTransaction(
                {
                    exQuizInfo.deleteFromRealm()
                },
                true,
            )
        }
        // Question rows for this SKU are removed by the alcSkuId query rather than through the old
        // category tree.
        val quizEntities = findAllBySkuId(skuId, DBQuizEntity::class.java)
        runInTransaction(
            {
                quizEntities.deleteAllFromRealm()
            },
            true,
        )
        runInTransaction(
            {
                usageRows.deleteAllFromRealm()
            },
            true,
        )

        // The write uses the instance obtained before the deletions. One upsert stores the whole
        // unmanaged graph: the options, categories, subs, questions, usage rows and the used dates
        // carried over from the old info.
        val tRealm = realmSource.realm
        tRealm.beginTransaction()
        if (!tRealm.isInTransaction) {
            throw IllegalStateException("Changing Realm data can only be done from inside a transaction.")
        }
        tRealm.copyToRealmOrUpdate(dBQuizInfo)
        tRealm.commitTransaction()
        tRealm.close()
    }
}
