package app.data

import io.realm.DynamicRealm
import io.realm.RealmMigration
import jp.co.valnerio.lanbelix.domain.repository.RealmMigrationTransformerImpl
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStoreWrapper

/**
 * The migration attached to the app's database (schema version 53). A database is created at that
 * version, so there is no older schema to step through.
 */
class QuizRealmMigration(
    private val store: RepositoryKvStoreWrapper,
    private val transformer: RealmMigrationTransformerImpl,
) : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {}
}
