package com.google.android.gms.internal.play_billing

import app.data.QuizRealmStore
import app.startup.StartupStep
import app.usersync.UserSyncRepositoryImpl
import newsmodule.NewsModule
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import user.BoocoUserIdProvider

/** The app's own service factory under this name (the view-model factories call it). */
object StaticUtilityHOFs {
    /** The user's records' sync with the user API (favourites, news read marks), as the splash runs it. */
    @JvmStatic
    fun createDatabaseSync(kvStore: RepositoryKvStore, db: QuizRealmStore): StartupStep =
        UserSyncRepositoryImpl(db, BoocoUserIdProvider(kvStore), NewsModule.createNewsRepository(kvStore, db))
}
