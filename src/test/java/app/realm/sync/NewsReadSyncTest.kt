package app.realm.sync

import app.data.AppSetupCallbacks
import app.usecase.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.network.request.news.NewsRemote
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import jp.co.valnerio.lanbelix.network.response.news.GetUserNewsResponse
import jp.co.valnerio.lanbelix.realm.models.DBNewsData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// News opened here is marked read and unsent, goes up to the user API, and another device reads the mark back.
@RunWith(RobolectricTestRunner::class)
class NewsReadSyncTest : UserApiSyncTest() {
    @Test
    fun readMarkIsPostedMarkedSentAndPulledBack() = runBlocking {
        val realm = realmOnStubServer()
        realm.executeTransaction { it.copyToRealm(DBNewsData(newsId = "n-1", category = user, deleted = true)) }
        val source = NewsSource(realm, null, null, false)
        assertEquals(0L, source.countUnsent())
        realm.executeTransaction(AppSetupCallbacks("n-1", 1))
        assertEquals(1L, source.countUnsent())

        val bodies = source.loadUnsent().map { (it as DBNewsData).let { n -> GetUserNewsResponse(n.uuid, n.category, n.newsId, n.urgent) } }
        val posted = PostUserApiRequestImpl("user-news", NewsRemote(), object : LoadLanbelixUserIdUseCase {
            override fun getUserId() = user
        })(bodies)
        assertEquals(ResultOfPostResponseFromUserApi.Success::class, posted::class)
        source.markSent(bodies.map { it.tid }.toSet())
        assertEquals(0L, source.countUnsent())

        val pulled = NewsRemote().executeGetRequest<GetUserNewsResponse>(user, 0, 0, 100).body()!!.getDataListAsGetUserNewsResponse().single()
        assertEquals(listOf("n-1", true), listOf(pulled.id, pulled.isRead))
    }
}
