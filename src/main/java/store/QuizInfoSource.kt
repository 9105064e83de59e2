package store

import io.realm.Realm
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity

/**
 * The store of a book's quiz info (RealmDAOKt.quizInfoDAO), with the readers of the quiz JSON and
 * the builders of its rows that the DAO hands it.
 */
class QuizInfoSource(
    @JvmField val realm: Realm,
    val questionNum: (RepositoryJson.StructQuizJson) -> Int?,
    val list: RepositoryJson.StructQuizJson.() -> List<Pair<String, String>>,
    val usages: (List<DBQuizUsageEntity>?, String, String) -> Map<Int, (RepositoryJson.StructQuizEntityJson) -> DBQuizUsageEntity>,
    val data: RepositoryJson.StructQuizJson.() -> List<RepositoryJson.StructQuizEntityJson>,
    val dbQuizEntity: (RepositoryJson.StructQuizEntityJson) -> DBQuizEntity,
    val quizId: RepositoryJson.StructQuizEntityJson.() -> Int,
    val categoryLv1: RepositoryJson.StructQuizEntityJson.() -> String,
    val categoryLv2: RepositoryJson.StructQuizEntityJson.() -> String,
)
