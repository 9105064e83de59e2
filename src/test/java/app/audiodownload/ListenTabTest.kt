package app.audiodownload

import android.os.Bundle
import androidx.fragment.app.commit
import app.bookshelf.TabScreenStart
import app.quiz.ResultState
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The listen tab of a book, opened as the book top opens it (BookTopFragment.openTab): its contents are
// fetched (FetchBookCoroutine -> QuizPurchaseManager.purchaseQuiz -> book/data and the contents zip),
// the listen page is posted (DispatchLambda kind 4 -> SkuQueryCoroutine) and the audio list shows the book's tracks.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class ListenTabTest {
    @Test
    fun theListenTabShowsTheBooksAudioList() {
        val screen = TabScreenStart.start()
        val listen = ListenFragment().apply { arguments = Bundle().apply { putString("alcSkuId", "7024001") } }
        screen.childManager(0).commit { add(R.id.container, listen, "BookTopAudioListFragment"); addToBackStack("BookTopAudioListFragment") }
        TabScreenStart.settle()
        TabScreenStart.settle()

        val state = listen.audioViewModel.audioState.value as app.quiz.Resource<*>
        assertEquals(state.error?.toString(), ResultState.SUCCESS, state.status)
        assertEquals(listOf("track01.wav", "track02.wav"), listen.sectionList.map { (it as BookAudioEntity).fileName })
        assertTrue(listen.adapter!!.itemCount > 0)
    }
}
