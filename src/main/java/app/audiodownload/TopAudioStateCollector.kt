/*
 * Applies one Resource status to the listen screen by ordinal. Status 0 with data stores the top
 * audio, builds a BookListenPageEntity from its chapters, sets the section list and page and
 * launches BookAudioListCoroutine. It then hides the spinner and, if needsTitleUpdate is set,
 * launches LoadUsageCoroutine with forceReload. Status 1 dismisses the indicator and shows the
 * error on a ReviewActivity host; status 2 hides the player container and waits on the
 * "downloading" indicator state with a no-op callback.
 */
package app.audiodownload

import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import app.download.ReviewActivity
import app.permission3.PermissionDialogs
import app.permission3.setVisible
import app.quiz.Resource
import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.BookListenPageEntity
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopAudioDisplayEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TopAudioStateCollector(
    private val state: Resource<*>,
    private val fragment: ListenFragment,
    private val forceReload: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val binding = fragment.binding
        // Branching on ordinal ties each case to the declaration order of the status enum;
        // reordering its constants changes which branch runs.
        when (state.status.ordinal) {
            0 -> {
                val page = state.data as BookTopAudioDisplayEntity?
                if (page != null) {
                    fragment.topAudio = page
                    // toMutableList copies the chapter list, so the page entity's list is separate
                    // from the display entity's.
                    val read = BookListenPageEntity(fragment.selectedAlcSkuId, page.audio.chapterList.toMutableList())
                    val sections: List<BookAudioEntity> = read.allEntity
                    fragment.sectionList = sections
                    fragment.listenPage = read
                    // sectionList and listenPage are set before BookAudioListCoroutine starts.
                    fragment.lifecycleScope.launch(Dispatchers.Main, block = BookAudioListCoroutine(fragment))
                }
                (binding!!.progressSpinner as ProgressBar).setVisible(false)
                // needsTitleUpdate: the flag LoadUsageCoroutine clears once it has
                // fetched the audio state (and onPlaybackStopped sets again), so the first loaded list
                // loads the usage and its audio. pendingReload is ListenInitCoroutine's own once-flag.
                if (fragment.needsTitleUpdate) {
                    fragment.lifecycleScope.launch(Dispatchers.Main, block = LoadUsageCoroutine(forceReload, fragment))
                }
            }
            1 -> {
                val activity = fragment.activity
                val review = if (activity is ReviewActivity) activity else null
                if (review != null) {
                    PermissionDialogs.dismissIndicator(review)
                }
                val error = state.error
                if (review != null) {
                    // A non-Exception error or null is replaced by a plain Exception, so the
                    // dialog always gets one; without a ReviewActivity host no dialog appears.
                    val exception = if (error is Exception) error else Exception()
                    DialogUtils.showError(review, exception, ConstantProvider.unitThird)
                }
            }
            2 -> {
                (binding!!.audioPlayerContainer as FrameLayout).setVisible(false)
                val activity = fragment.activity
                val review = if (activity is ReviewActivity) activity else null
                if (review != null) {
                    PermissionDialogs.withIndicatorState(review, "downloading", NoOpBooleanCallback)
                }
            }
        }
    }
}
