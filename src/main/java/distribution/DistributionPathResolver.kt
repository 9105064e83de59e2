package distribution

import app.data.QuizRealmStore
import user.BoocoUserIdProvider

/** The private zip download's path source: the database and the user's id. */
class DistributionPathResolver(
    val database: QuizRealmStore,
    val userIdProvider: BoocoUserIdProvider,
)
