/*
 * Starts loading the listen state. It picks `pendingListen`, falling back to `listenUsage`, and
 * launches `DownloadCoroutine` in the download view model's scope with the fragment's book,
 * sections and three flags. It returns as soon as the launch is made, not when loading ends, and
 * does nothing while the fragment isn't added.
 */
package app.audiodownload

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun runListenState(
    fragment: ListenFragment,
    autoPlay: Boolean,
    reloadCache: Boolean,
    showFeedback: Boolean
) {
    // `pendingListen` wins when set, so a position chosen in the conflict dialog overrides the
    // stored usage.
    val target = fragment.pendingListen ?: fragment.listenUsage
    if (!fragment.isAdded) return
    val downloadVm = fragment.studyViewModel as DownloadViewModel
    val context = fragment.requireContext()
    val alcSkuId = fragment.selectedAlcSkuId
    val audios = fragment.sectionList
    // The launch is tied to the view model's scope rather than the fragment, so the work is not
    // cancelled along with the fragment's view.
    downloadVm.viewModelScope.launch(
        block = DownloadCoroutine(
            downloadVm,
            context,
            alcSkuId,
            audios,
            target,
            autoPlay,
            reloadCache,
            showFeedback,
            null
        ) as suspend CoroutineScope.() -> Unit
    )
}
