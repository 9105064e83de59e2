package app.usersync

import app.data.QuizRealmStore
import app.startup.StartupStep
import newsmodule.NewsModule
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import user.BoocoUserIdProvider

/** The user-records sync the view-model factories hand their models. */
object StaticUtilityHOFs {
    /** The user's records' sync with the user API (favourites, news read marks), as the splash runs it. */
    @JvmStatic
    fun createDatabaseSync(kvStore: RepositoryKvStore, db: QuizRealmStore): StartupStep =
        UserSyncRepositoryImpl(db, BoocoUserIdProvider(kvStore), NewsModule.createNewsRepository(kvStore, db))
}
