package app.realm.sync

import app.usecase.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.entity.update
import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.network.request.bookfavorite.BookFavoriteRemote
import jp.co.valnerio.lanbelix.network.request.bookfavorite.PostUserBookFavoriteRequestBody
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import jp.co.valnerio.lanbelix.network.response.GetUserBookFavoriteResponse
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// A favourite saved on this device is posted to the user API and marked sent; another device reads it back.
@RunWith(RobolectricTestRunner::class)
class FavoriteSyncTest : UserApiSyncTest() {
    @Test
    fun unsentFavoriteIsPostedMarkedSentAndPulledBack() = runBlocking {
        val realm = realmOnStubServer()
        realm.executeTransaction { it.copyToRealm(DBBookFavorite(alcSkuId = "sku-7", order = 2, lanbelixUserId = user)) }
        val source = FavoriteSource(realm, null)
        assertEquals(1L, source.countUnsent())

        val bodies = source.loadUnsent().map { PostUserBookFavoriteRequestBody(it as DBBookFavorite) }
        val posted = PostUserApiRequestImpl("user-book-favorite", BookFavoriteRemote(), object : LoadLanbelixUserIdUseCase {
            override fun getUserId() = user
        })(bodies)
        assertTrue(posted.toString(), posted is ResultOfPostResponseFromUserApi.Success)
        source.markSent(bodies.map { it.tid }.toSet())
        assertEquals(0L, source.countUnsent())

        val page = BookFavoriteRemote().executeGetRequest<GetUserBookFavoriteResponse>(user, 0, 0, 100).body()!!
        val response = page.getDataListAsGetUserBookFavoriteResponse().single()
        val pulled = DBBookFavorite(tid = response.tid).apply { update(response) }
        assertEquals(listOf("sku-7", bodies.single().tid, user), listOf(pulled.alcSkuId, pulled.tid, pulled.lanbelixUserId))
        assertTrue(pulled.sendAPIFlag)
    }
}
