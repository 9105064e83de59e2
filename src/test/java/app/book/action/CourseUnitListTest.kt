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
import app.common.AppHelpers
import app.model.BookKind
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
import java.io.File

// The course unit list's view model as booktop.ViewModelFactory (variant 6) builds it: the course book it shows,
// and the favourite toggle.
@RunWith(RobolectricTestRunner::class)
class CourseUnitListTest {
    private val context = RuntimeEnvironment.getApplication()
    private val repository = Repository(context)
    private val kvStore = repository.kvStore

    private fun viewModel(): CourseUnitListViewModel {
        // The book service as the application's graph builds it (the view model keeps it for the cover).
        val userId = LoadLanbelixUserIdUseCase(kvStore)
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val retrofit = NetworkClientModule.provideRetrofitForLanbelixApiV2WithSimple(
            moshi, NetworkClientModule.provideOkhttpClientForApiV2WithSimple(moshi))
        val subscriptions = SubscriptionManager(repository, userId, EditCodeHistoryUseCase(kvStore),
            GetStatusRequestImpl(LanbelixApiV1Module.provideStatusService(retrofit)),
            PostStartSubscriptionTrialRequestImpl(LanbelixApiV2Module.provideSubscriptionTrialService(retrofit)))
        val books = BookAudioDownloader(DownloadManager(repository), BookStore(repository, userId), subscriptions, BookFileLoader(repository))
        return CourseUnitListViewModel(
            kvStore, JsonStringSetReader(kvStore), JsonStringSetWriter(kvStore), books,
            PlainStringSetReader(kvStore), PlainStringSetWriter(kvStore)
        )
    }

    // The selected course book (its downloaded info) is shown with its cover from the public contents host.
    @Test
    fun theCourseBookIsShownWithItsCover() {
        val target = File(AppHelpers.getSkuFileUri(context, BookKind.BOOK_INFO, "7024001").path!!)
        target.parentFile!!.mkdirs()
        File("stubs/server/data/contents/7024001/book_info.json").copyTo(target, overwrite = true)
        val viewModel = viewModel()

        ThumbnailSaver(viewModel, context, "7024001").save()

        assertEquals("First Steps in English Listening", viewModel.bookData.bookName)
        assertEquals(AppHelpers.getPublicContentsBaseUrl() + "/7024001/7024001_cover.png", viewModel.bookData.bookImageUrl)
    }

    // The favourite toggle puts the shown book among the course user's favourite course books (JSON under
    // FavoriteBooks, scoped by the course user id) and takes it out again on the next toggle.
    @Test
    fun toggleAddsTheBookToTheCourseUsersFavouritesThenRemovesIt() {
        kvStore.setString("user-1", DataKeys.CourseUserId)
        val viewModel = viewModel()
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
