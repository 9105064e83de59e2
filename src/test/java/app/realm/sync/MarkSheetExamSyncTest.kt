package app.realm.sync

import app.usecase.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.entity.set
import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.network.request.marksheet.MarkSheetExamRemote
import jp.co.valnerio.lanbelix.network.request.marksheet.PostMarkSheetExamRequestBody
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import jp.co.valnerio.lanbelix.network.response.GetMarkSheetExamResponse
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// A finished exam is posted to the user API and marked sent (one still in progress waits); another device reads it back.
@RunWith(RobolectricTestRunner::class)
class MarkSheetExamSyncTest : UserApiSyncTest() {
    @Test
    fun finishedExamIsPostedMarkedSentAndPulledBack() = runBlocking {
        val realm = realmOnStubServer()
        realm.executeTransaction {
            it.copyToRealm(DBMarkSheetExam(title = "sku-9", score = 3, examType = "finished", userId = user))
            it.copyToRealm(DBMarkSheetExam(title = "sku-9", examType = "reading", userId = user))
        }
        val source = MarkSheetExamSource(realm, null)
        assertEquals(2L, source.countUnsent())

        val bodies = source.loadUnsent().map { PostMarkSheetExamRequestBody(it as DBMarkSheetExam) }
        assertEquals(listOf("finished"), bodies.map { it.step })
        val posted = PostUserApiRequestImpl("user-marksheet-exam", MarkSheetExamRemote(), object : LoadLanbelixUserIdUseCase {
            override fun getUserId() = user
        })(bodies)
        assertTrue(posted.toString(), posted is ResultOfPostResponseFromUserApi.Success)
        source.markSent(bodies.map { it.tid }.toSet())
        assertEquals(1L, source.countUnsent())

        val page = MarkSheetExamRemote().executeGetRequest<GetMarkSheetExamResponse>(user, 0, 0, 100).body()!!
        val pulled = DBMarkSheetExam().apply { set(page.getDataListAsGetMarkSheetExamResponse().single()) }
        assertEquals(listOf(bodies.single().tid, "sku-9", 3, user), listOf(pulled.id, pulled.title, pulled.score, pulled.userId))
        assertTrue(pulled.sent)
    }
}
