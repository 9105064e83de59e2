package task

import app.lanbelix.viewflow.AudioPageDialogFragment
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity

/**
 * Runs once the audio lines sheet's list is committed (AudioPageDialogFragment, kind 1): the list
 * is scrolled to the first line of the shown page. A page without lines leaves the list as it is.
 */
class TaskRunnable(
    val pageAudio: List<BookAudioEntity>?,
    val kind: Int,
    val fragment: AudioPageDialogFragment
) : Runnable {
    override fun run() {
        val first = pageAudio?.firstOrNull() ?: return
        fragment.scrollToLine(first)
    }
}
