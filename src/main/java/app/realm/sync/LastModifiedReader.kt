package app.realm.sync

import app.data.QuizRealmStore
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity

/**
 * The newest server modification time among the stored rows of a sync source, 0 when no row has
 * one: a record sync's download asks only for the rows modified after it. Each model keeps that
 * time under its own name, as the entity mappers store it.
 */
class LastModifiedReader(private val db: QuizRealmStore, private val source: SyncSource) {
    fun load(sourceClass: Class<out SyncSource>): Long =
        db.openRealm().use { resource ->
            val realm = resource.realm
            when (sourceClass) {
                QuizUsageStore::class.java ->
                    realm.where(DBQuizUsageEntity::class.java).findAll().mapNotNull { it.duration }
                CategoryUsedDateStore::class.java ->
                    realm.where(DBQuizCategoryUsedDate::class.java).findAll().mapNotNull { it.serial }
                ObmeVioSource::class.java ->
                    realm.where(DBObmeVio::class.java).findAll().mapNotNull { it.endTime }
                MarkSheetExamSource::class.java ->
                    realm.where(DBMarkSheetExam::class.java).findAll().mapNotNull { it.duration }
                FavoriteSource::class.java ->
                    realm.where(DBBookFavorite::class.java).findAll().mapNotNull { it.modifiedAt }
                UsageSource::class.java ->
                    realm.where(DBBookUsage::class.java).findAll().mapNotNull { it.modifiedAt }
                else -> throw IllegalArgumentException(sourceClass.name)
            }.maxOrNull() ?: 0L
        }
}
