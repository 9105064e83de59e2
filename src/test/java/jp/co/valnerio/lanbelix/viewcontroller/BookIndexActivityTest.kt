/*
 * Opens BookIndexActivity for a non-paying user with its services built by hand. A repository,
 * user-id loader, Moshi-backed Retrofit, subscription manager and downloader are assigned to the
 * application before the screen exists. The sample book's index file is copied to the path
 * AppHelpers gives for it, and its book_info.json is parsed for the intent's BookEntity. Rows are
 * tapped through their subscribe_tag view: the locked row leaves a dialog and the screen open, and
 * the open row finishes it.
 */
package jp.co.valnerio.lanbelix.viewcontroller

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import app.common.AppHelpers
import app.model.BookKind
import app.quiz.BookFileLoader
import app.quiz.BookStore
import app.quiz.DownloadManager
import app.quiz.SubscriptionManager
import app.quiz2.BookAudioDownloader
import app.userid.LoadLanbelixUserIdUseCase
import codehistory.EditCodeHistoryUseCase
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.BookInfo
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.module.LanbelixApiV1Module
import jp.co.valnerio.lanbelix.network.module.LanbelixApiV2Module
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import jp.co.valnerio.lanbelix.network.request.subscription.PostStartSubscriptionTrialRequestImpl
import jp.co.valnerio.lanbelix.network.request.v1.status.GetStatusRequestImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The book's table of contents for a free user: a page for buyers only stays locked; an open page goes back to the reader. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReaderSettingsScreensTest.App::class)
class BookIndexActivityTest {

    @Test
    fun lockedRowStaysLockedForAFreeUser() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // the host's part: the book service the component graph would hand the app
        val repository = Repository(app)
        val userId = LoadLanbelixUserIdUseCase(repository.kvStore)
        // KotlinJsonAdapterFactory lets Moshi read Kotlin classes by reflection; the same instance
        // parses book_info.json below and backs Retrofit.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val retrofit = NetworkClientModule.provideRetrofitForLanbelixApiV2WithSimple(
            moshi, NetworkClientModule.provideOkhttpClientForApiV2WithSimple(moshi))
        val subscriptions = SubscriptionManager(repository, userId, EditCodeHistoryUseCase(repository.kvStore),
            GetStatusRequestImpl(LanbelixApiV1Module.provideStatusService(retrofit)),
            PostStartSubscriptionTrialRequestImpl(LanbelixApiV2Module.provideSubscriptionTrialService(retrofit)))
        // Assigned before the activity is built, so it is already in place when the screen starts.
        app.bookContentsService = BookAudioDownloader(DownloadManager(repository), BookStore(repository, userId),
            subscriptions, BookFileLoader(repository))
        // the sample book's downloaded index: chapter 1 free, chapter 2 (page 3) for buyers only
        File("stubs/server/data/private/7024001/free/contents/book_index.json")
            .copyTo(File(AppHelpers.getSkuFileUri(app, BookKind.BOOK_INDEX, "7024001").path!!), true)
        // The !! fails the test at once if the JSON does not parse.
        val info = moshi.adapter(BookInfo::class.java).fromJson(File("stubs/server/data/contents/7024001/book_info.json").readText())!!

        val intent = Intent(app, BookIndexActivity::class.java)
            .putExtra("selectedAlcSkuId", "7024001").putExtra("payed", false).putExtra("currPage", 1)
            .putExtra("bookEntity", BookEntity(info = info))
        val controller = Robolectric.buildActivity(BookIndexActivity::class.java, intent)
        // The theme is set on the not-yet-created activity so it applies when setup() inflates its
        // views; Material widgets need a MaterialComponents theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val screen = controller.setup().get()
        val list = screen.findViewById<ListView>(R.id.book_index_list)!!
        // getView with a null convertView builds a fresh row for the position instead of relying
        // on laid-out children of the list.
        fun tapRow(position: Int) = list.adapter.getView(position, null, list).findViewById<View>(R.id.subscribe_tag)!!.performClick()

        assertEquals(4, list.adapter.count)
        tapRow(2)
        // Drains the main looper so work posted by the click, such as showing the dialog, runs
        // before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(screen.isFinishing)

        tapRow(1)
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The -1 default makes a missing extra fail; here the open row at position 1 answers with
        // index 1.
        assertEquals(1, shadowOf(screen).resultIntent.getIntExtra("indexSelected", -1))
    }
}
