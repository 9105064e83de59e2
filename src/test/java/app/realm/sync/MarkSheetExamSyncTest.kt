/*
 * Seeds two exams with one title: a finished one with score 3, and a reading one left at its
 * default score. It syncs them with the stub server, empties the table and syncs again. Rows are
 * reduced to type, score and sent flag so the lists compare by value. realmOnStubServer runs first
 * so the API and Realm are ready before the store opens.
 */
package app.realm.sync

import app.marksheet.MarkSheetExamSyncUseCase
import app.resources.ResourceFactory
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.model.usecase.ResultOfSyncUserApiServer
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The main screen's mark-sheet sync sends a finished exam and marks it sent (one still in progress waits);
// on a second device of the user, with no exams of its own, the same sync brings it down.
@RunWith(RobolectricTestRunner::class)
class MarkSheetExamSyncTest : UserApiSyncTest() {
    @Test
    fun finishedExamIsPostedMarkedSentAndPulledBack() = runBlocking {
        realmOnStubServer()
        val app = RuntimeEnvironment.getApplication()
        val kvStore = RepositoryKvStore(app).apply { setString(user, DataKeys.Uuid) }
        val store = Repository(app).apply { initialize { } }.database
        store.runInTransaction({
            it.copyToRealm(DBMarkSheetExam(title = "sku-9", score = 3, examType = "finished", userId = user))
            it.copyToRealm(DBMarkSheetExam(title = "sku-9", examType = "reading", userId = user))
        }, true)
        fun exams() = store.openRealm().realm.where(DBMarkSheetExam::class.java).findAll().map { listOf(it.examType, it.score, it.sent) }
        // The loader from ResourceFactory is cast to the mark-sheet use case, so a loader of any
        // other type fails the test here.
        val sync = ResourceFactory.createResourceLoader(kvStore, store) as MarkSheetExamSyncUseCase

        assertEquals(ResultOfSyncUserApiServer.Success::class, sync.sync()::class)
        assertEquals(listOf(listOf("finished", 3, true), listOf("reading", 0, false)), exams())

        store.runInTransaction({ it.delete(DBMarkSheetExam::class.java) }, true)
        assertEquals(ResultOfSyncUserApiServer.Success::class, sync.sync()::class)
        // Only the finished exam comes back. The reading one was never sent, so deleting it
        // locally loses it.
        assertEquals(listOf(listOf("finished", 3, true)), exams())
    }
}
