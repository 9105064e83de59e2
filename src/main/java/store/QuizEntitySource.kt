package store

import io.realm.Realm
import jp.co.valnerio.lanbelix.network.response.GetUserQuizUsageResponse
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity

/**
 * The store of the quiz entities (RealmDAOKt.quizEntityDAO): create builds the entity a usage
 * response names when the lookup finds none; find only looks one up.
 */
class QuizEntitySource(
    @JvmField val realm: Realm,
    val create: (GetUserQuizUsageResponse, (String) -> DBQuizEntity?) -> DBQuizEntity,
    val find: (GetUserQuizUsageResponse, (String) -> DBQuizEntity?) -> DBQuizEntity?,
)
