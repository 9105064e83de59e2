package app.book.action

import app.kvstore.sync.JsonStringSetReader
import app.kvstore.sync.JsonStringSetWriter
import app.kvstore.sync.PlainStringSetReader
import app.kvstore.sync.PlainStringSetWriter
import app.quiz.BookFileLoader
import app.quiz.BookStore
import app.quiz.DownloadManager
import app.quiz.SubscriptionManager
import app.quiz2.BookAudioDownloader
import app.ui.screens.BookDetailData
import app.userid.LoadLanbelixUserIdUseCase
import codehistory.EditCodeHistoryUseCase
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.module.LanbelixApiV1Module
import jp.co.valnerio.lanbelix.network.module.LanbelixApiV2Module
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import jp.co.valnerio.lanbelix.network.request.subscription.PostStartSubscriptionTrialRequestImpl
import jp.co.valnerio.lanbelix.network.request.v1.status.GetStatusRequestImpl
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The unit list's favourite toggle: the shown book goes into the course user's favourite course books
// (stored as JSON under FavoriteBooks, scoped by the course user id) and comes out again on the next toggle.
@RunWith(RobolectricTestRunner::class)
class CourseFavoriteToggleTest {
    @Test
    fun toggleAddsTheBookToTheCourseUsersFavouritesThenRemovesIt() {
        val repository = Repository(RuntimeEnvironment.getApplication())
        val kvStore = repository.kvStore
        kvStore.setString("user-1", DataKeys.CourseUserId)
        // The book service as the application's graph builds it (the view model keeps it for the cover).
        val userId = LoadLanbelixUserIdUseCase(kvStore)
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val retrofit = NetworkClientModule.provideRetrofitForLanbelixApiV2WithSimple(
            moshi, NetworkClientModule.provideOkhttpClientForApiV2WithSimple(moshi))
        val subscriptions = SubscriptionManager(repository, userId, EditCodeHistoryUseCase(kvStore),
            GetStatusRequestImpl(LanbelixApiV1Module.provideStatusService(retrofit)),
            PostStartSubscriptionTrialRequestImpl(LanbelixApiV2Module.provideSubscriptionTrialService(retrofit)))
        val books = BookAudioDownloader(DownloadManager(repository), BookStore(repository, userId), subscriptions, BookFileLoader(repository))
        val viewModel = CourseUnitListViewModel(
            kvStore, JsonStringSetReader(kvStore), JsonStringSetWriter(kvStore), books,
            PlainStringSetReader(kvStore), PlainStringSetWriter(kvStore)
        )
        viewModel.bookData = BookDetailData("B1", "Book", null, null, false, false, false, false, false, false, emptyList(), emptyList(), 0)
        val reader = JsonStringSetReader(kvStore)

        BookmarkToggler("B1", viewModel, true, false).toggle()
        val stored = reader.read(DataKeys.FavoriteBooks, BookDetailData::class.java, arrayOf("user-1"))
        assertEquals(listOf("B1"), stored.map { it.alcSkuId })
        assertTrue(stored.single().isFavorite)
        assertTrue(viewModel.bookmarkedState.value)
        // Another course user's favourites stay apart.
        assertTrue(reader.read(DataKeys.FavoriteBooks, BookDetailData::class.java, arrayOf("user-2")).isEmpty())

        BookmarkToggler("B1", viewModel, true, false).toggle()
        assertTrue(reader.read(DataKeys.FavoriteBooks, BookDetailData::class.java, arrayOf("user-1")).isEmpty())
        assertFalse(viewModel.bookmarkedState.value)
    }
}
