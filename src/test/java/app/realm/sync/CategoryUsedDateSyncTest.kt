package app.realm.sync

import app.usecase.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryUsedInfo.QuizCategoryMode
import jp.co.valnerio.lanbelix.entity.set
import jp.co.valnerio.lanbelix.entity.setQuizCategoryUsedDate
import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.network.request.quizcategoryuseddate.PostUserQuizCategoryUsedDateRequestBody
import jp.co.valnerio.lanbelix.network.request.quizcategoryuseddate.QuizCategoryUsedDateRemote
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import jp.co.valnerio.lanbelix.network.response.GetUserQuizCategoryUsedDateResponse
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

// A category used here is posted to the user API and marked sent; another device reads the same use back.
@RunWith(RobolectricTestRunner::class)
class CategoryUsedDateSyncTest : UserApiSyncTest() {
    @Test
    fun usedCategoryIsPostedMarkedSentAndPulledBack() = runBlocking {
        val realm = realmOnStubServer()
        val used = Date(1_700_000_000_000L)
        realm.executeTransaction {
            it.copyToRealm(DBQuizCategoryUsedDate().apply {
                setQuizCategoryUsedDate(CourseType.ALL_QUIZ_BOOKS, QuizCategoryMode.LEVEL, listOf("word"), used, user, "sku-5", "android", false)
            })
        }
        val source = CategoryUsedDateStore(realm, null)
        assertEquals(1L, source.countUnsent())

        val bodies = source.loadUnsent().map { PostUserQuizCategoryUsedDateRequestBody(it as DBQuizCategoryUsedDate) }
        val posted = PostUserApiRequestImpl("user-quiz-category-used-date", QuizCategoryUsedDateRemote(), object : LoadLanbelixUserIdUseCase {
            override fun getUserId() = user
        })(bodies)
        assertTrue(posted.toString(), posted is ResultOfPostResponseFromUserApi.Success)
        source.markSent(bodies.map { it.tid }.toSet())
        assertEquals(0L, source.countUnsent())

        val page = QuizCategoryUsedDateRemote().executeGetRequest<GetUserQuizCategoryUsedDateResponse>(user, 0, 0, 100).body()!!
        val response = page.getDataListAsGetUserQuizCategoryUsedDateResponse().single()
        // As the DAO builds a new row: the response's tid, then set fills in the rest.
        val pulled = DBQuizCategoryUsedDate().apply { uuid = response.tid; set(response) }
        assertEquals(listOf(bodies.single().tid, "sku-5", user, listOf("word")), listOf(pulled.uuid, pulled.memo, pulled.remark, pulled.usages.toList()))
        assertEquals(used.time / 1000, pulled.reviewedAt!!.time / 1000)
        assertTrue(pulled.synced)
    }
}
