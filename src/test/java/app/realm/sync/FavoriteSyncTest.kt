package app.realm.sync

import app.usecase.LoadLanbelixUserIdUseCase
import app.usersync.UserSyncRepositoryImpl
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.entity.update
import jp.co.valnerio.lanbelix.network.request.bookfavorite.BookFavoriteRemote
import jp.co.valnerio.lanbelix.network.response.GetUserBookFavoriteResponse
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// A favourite saved on this device is posted by the start's user sync and marked sent; another device reads it back.
@RunWith(RobolectricTestRunner::class)
class FavoriteSyncTest : UserApiSyncTest() {
    @Test
    fun unsentFavoriteIsPostedMarkedSentAndPulledBack() = runBlocking {
        realmOnStubServer()
        val store = Repository(RuntimeEnvironment.getApplication()).apply { initialize { } }.database
        store.runInTransaction({ DBBookFavorite(alcSkuId = "sku-7", order = 2, lanbelixUserId = user) }, false)
        fun unsent() = store.openRealm().realm.let { FavoriteSource(it, null).countUnsent().toLong() }
        assertEquals(1L, unsent())

        UserSyncRepositoryImpl(store, object : LoadLanbelixUserIdUseCase {
            override fun getUserId() = user
        }).syncUser()
        assertEquals(0L, unsent())

        val page = BookFavoriteRemote().executeGetRequest<GetUserBookFavoriteResponse>(user, 0, 0, 100).body()!!
        val response = page.getDataListAsGetUserBookFavoriteResponse().single()
        val pulled = DBBookFavorite(tid = response.tid).apply { update(response) }
        assertEquals(listOf("sku-7", user), listOf(pulled.alcSkuId, pulled.lanbelixUserId))
        assertTrue(pulled.sendAPIFlag)
    }
}
