package com.google.android.gms.internal.play_billing

import app.data.QuizRealmStore
import app.startup.StartupStep
import app.usersync.UserSyncRepositoryImpl
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import user.BoocoUserIdProvider

/** The app's own service factory under this name (the view-model factories call it). */
object StaticUtilityHOFs {
    /** The favourites' sync with the user API (user-book-favorite), as the splash runs it. */
    @JvmStatic
    fun createDatabaseSync(kvStore: RepositoryKvStore, db: QuizRealmStore): StartupStep =
        UserSyncRepositoryImpl(db, BoocoUserIdProvider(kvStore))
}
