/*
 * Builds a new, unsynced DBObmeVio study record for one date and user; the argument passed to
 * invoke is ignored.
 */
package app.data

import app.realm.ObmeVioUpdater
import app.realm.UserIdProvider
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio
import kotlin.jvm.internal.Lambda

class ObmeVioCreator(
    val studyDate: Long,
    val updater: ObmeVioUpdater,
    val addedStudyCount: Int,
    val addedAnswerCount: Int,
    val userIdProvider: UserIdProvider
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        val history = DBObmeVio()
        history.studyDate = studyDate
        // The updater runs before the counts are added, so the added values stack on whatever
        // counts it leaves: 3 left by the updater plus an addedStudyCount of 2 gives 5.
        updater.invoke(history)
        history.studyCount = history.studyCount + addedStudyCount
        history.answerCount = history.answerCount + addedAnswerCount
        val userId = userIdProvider.invoke() as String
        val syncedAt: Long? = 0L
        history.lanbelixUserId = userId
        history.syncedAt = syncedAt
        history.synced = false
        return history
    }
}
