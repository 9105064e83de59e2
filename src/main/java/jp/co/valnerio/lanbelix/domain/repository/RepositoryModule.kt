/*
 * Builds the QuizRealmStore from AppConfig's secret key. Encryption is turned off only when the
 * current environment is DEVELOP, and the store is given a RepositoryKvStoreWrapper over the
 * supplied kvStore.
 */
package jp.co.valnerio.lanbelix.domain.repository

import android.content.Context
import app.data.QuizRealmStore
import app.model.AppConfig
import app.model.Environment2 as Environment

object RepositoryModule {

    fun provideRepositoryDatabase(
        context: Context,
        kvStore: RepositoryKvStore,
    ): QuizRealmStore {

        return QuizRealmStore(
            context = context,
            realmKey = AppConfig.secretKey,
            encrypted = AppConfig.currentEnvironment != Environment.DEVELOP,
            store = RepositoryKvStoreWrapper(kvStore = kvStore),
            migrationTransformer = RealmMigrationTransformerImpl()
        )
    }
}
