package app.testuser

import app.data.QuizRealmStore
import jp.co.valnerio.lanbelix.model.repository.ResultOfClearTables

/** Empties the local database's tables (the API-test screen's reset before a reboot). */
class ClearUserDataUseCase(private val realmStore: QuizRealmStore) {

    suspend operator fun invoke(): ResultOfClearTables = try {
        realmStore.runInTransaction({ realm -> realm.deleteAll() }, true)
        ResultOfClearTables.Success
    } catch (e: Exception) {
        ResultOfClearTables.Failure(e)
    }
}
