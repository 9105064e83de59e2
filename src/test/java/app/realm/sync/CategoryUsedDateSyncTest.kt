/*
 * Seeds one unsent category use in this device's Realm, syncs it with the stub server twice and
 * reads the rows back as plain lists, so each assertion compares values rather than Realm objects.
 * realmOnStubServer must run first: it points the user API at the stub server and initialises
 * Realm before Repository opens the store. The key store's Uuid is the same user as the row's.
 */
package app.realm.sync

import app.resources.ResourceFactory
import app.sync2.SyncQuizCategoryUsedDateUseCase
import app.sync2.SyncUsedDateCoroutine
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryUsedInfo.QuizCategoryMode
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.entity.setQuizCategoryUsedDate
import jp.co.valnerio.lanbelix.model.usecase.ResultOfSyncUserApiServer
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

// The main screen's category used-date sync sends a category used here and marks it sent; on a second
// device of the user, with no uses of its own, the same sync brings the use down.
@RunWith(RobolectricTestRunner::class)
class CategoryUsedDateSyncTest : UserApiSyncTest() {
    @Test
    fun usedCategoryIsPostedMarkedSentAndPulledBack() = runBlocking {
        realmOnStubServer()
        val app = RuntimeEnvironment.getApplication()
        val kvStore = RepositoryKvStore(app).apply { setString(user, DataKeys.Uuid) }
        val store = Repository(app).apply { initialize { } }.database
        // Given in milliseconds; the rows are compared in whole seconds, so this appears below as
        // 1_700_000_000.
        val used = Date(1_700_000_000_000L)
        store.runInTransaction({
            it.copyToRealm(DBQuizCategoryUsedDate().apply {
                // The last argument, false, starts the row unsent; the first sync is expected to
                // turn its flag to true.
                setQuizCategoryUsedDate(CourseType.ALL_QUIZ_BOOKS, QuizCategoryMode.LEVEL, listOf("word"), used, user, "sku-5", "android", false)
            })
        }, true)
        // Opens the Realm on each call, so each assertion sees what the last sync wrote.
        fun uses() = store.openRealm().realm.where(DBQuizCategoryUsedDate::class.java).findAll()
            .map { listOf(it.memo, it.remark, it.usages.toList(), it.reviewedAt!!.time / 1000, it.synced) }
        val sync = SyncUsedDateCoroutine(ResourceFactory.createResourceSync(kvStore, store) as SyncQuizCategoryUsedDateUseCase)
        val sent = listOf(listOf("sku-5", user, listOf("word"), used.time / 1000, true))

        assertEquals(ResultOfSyncUserApiServer.Success::class, sync.sync()::class)
        assertEquals(sent, uses())

        // An empty table plays the second device. After this, the row can only come back if the
        // sync pulls it down, and it must come back unchanged and marked sent.
        store.runInTransaction({ it.delete(DBQuizCategoryUsedDate::class.java) }, true)
        assertEquals(ResultOfSyncUserApiServer.Success::class, sync.sync()::class)
        assertEquals(sent, uses())
    }
}
