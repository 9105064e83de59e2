package jp.co.valnerio.lanbelix.realm.models

import io.realm.RealmList
import io.realm.RealmObject
import app.common.AppHelpers

/**
 * All constructor parameters have defaults, so Kotlin also generates the no-argument constructor
 * that Realm needs to create instances.
 */
open class DBQuizInfo (
    var alcSkuId: String = "",
    var items: RealmList<DBQuizCategoryMain> = RealmList(),
    var option: DBQuizOption? = null,
    var primaryCategoryUsedDate: DBQuizCategoryUsedDate? = null,
    var secondaryCategoryUsedDate: DBQuizCategoryUsedDate? = null,
    var title: String? = null,
): RealmObject() {
    /** The used-date record of the current mode: QuizRealmStore.updateUsedDate writes the secondary one in library mode. */
    val usedDate: DBQuizCategoryUsedDate?
        get() = if (AppHelpers.isLibraryMode()) secondaryCategoryUsedDate else primaryCategoryUsedDate
}
