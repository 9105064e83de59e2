/*
 * Reloads the listen entities for the selected SKU, calls updateUsage first when asked and
 * entities already existed, then refreshes the book usage from the user data service. On error it
 * shows the log level and code. On success it stores the listen usage, fetches the audio state
 * once if needed, clears both flags and scrolls the list to the shifted current index.
 */
package app.audiodownload

import androidx.recyclerview.widget.RecyclerView
import app.error.ErrorReporter
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import kotlinx.coroutines.CoroutineScope

class LoadUsageCoroutine(private val withDownloads: Boolean, private val fragment: ListenFragment)
    : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Checked before loadEntities so it reflects entities present before this reload; with
        // withDownloads true but no prior entities, updateUsage is skipped.
        val saveProgress = withDownloads && !fragment.listenViewModel.bookEntities.isEmpty()
        fragment.listenViewModel.loadEntities(fragment.selectedAlcSkuId, fragment.sectionList as List<BookAudioEntity>)

        if (saveProgress) {
            fragment.updateUsage()
        }

        // refresh usage
        val usagePair = fragment.appDel.userDataService.findBookUsage(fragment.selectedAlcSkuId)
        val error = usagePair.first
        if (error != null) {
            fragment.showError(ErrorReporter.logLevelOf(error), ErrorReporter.errorCodeOf(error))
        } else {
            val usage = usagePair.second as BookUsageEntity?
            fragment.listenUsage = usage?.listen

            val state = fragment.listenViewModel.uiStateFlow.value
            val playingNow = state.isPlaying || fragment.playingInitially

            if (fragment.needsTitleUpdate) {
                fragment.fetchAudioState(true, true, playingNow)
            }
            fragment.needsTitleUpdate = false
            fragment.playingInitially = false

            val binding = fragment.binding
            val rv = binding!!.recyclerView as RecyclerView
            val pending = fragment.pendingPositions
            val idx = fragment.listenViewModel.uiStateFlow.value.index
            val pos = fragment.shiftedIndex(pending, idx)
            rv.scrollToPosition(pos)
        }
    }
}
