/*
 * Queues a download of a list of audio entries when called, with `kind` choosing how the book id
 * is found. Kind 0 reads the id from a `ListenFragment`. Kind 4 reads it from a
 * `MarkSheetAudioFragment`'s view model and then posts a progress display to the UI thread. Any
 * other kind does nothing, and the argument passed to `invoke` is ignored.
 */
package app.audiodownload

import app.markresult.AudioProgressTask
import app.markresult.MarkSheetAudioFragment
import app.quiz2.ListenMode
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity

class ActionHandler private constructor(
        val kind: Int,
        val number: Float,
        val subject: Any?,
        val payload: Any?) : (Any?) -> Unit {

    /**
     * This and the next constructor differ only in parameter order, and both take kind
     * explicitly.
     */
    constructor(number: Float, subject: Any?, payload: Any?, kind: Int) : this(kind, number, subject, payload)

    constructor(subject: Any?, payload: Any?, number: Float, kind: Int) : this(kind, number, subject, payload)

    /**
     * `subject` and `payload` are cast without checks. The `kind` passed in must match the real
     * type of `subject`, or the cast throws `ClassCastException`.
     */
    override fun invoke(p1: Any?) {
        val ordinal = kind
        if (ordinal == 0) {
            val target = subject as ListenFragment
            val downloader = target.appDel.downloadService
            // `number` is passed through unchanged as the last `enqueue` argument. When
            // `DownloadResultHandler` builds this handler, it is the float that the download check
            // reported.
            downloader.enqueue(target.selectedAlcSkuId, ListenMode.LISTEN_ALL, payload as List<ApiDownloadEntity>, number)
            return
        }
        if (ordinal == 4) {
            val target = subject as MarkSheetAudioFragment
            val downloader = target.appDelegate.downloadService
            val alcSkuId = target.getViewModel().markSheetModel.alcSkuId
            downloader.enqueue(alcSkuId, ListenMode.LISTEN_ALL, payload as List<ApiDownloadEntity>, number)
            val activity = target.requireActivity()
            // The progress task is posted only after `enqueue` has returned, so the progress
            // display starts once the download is already queued.
            activity.runOnUiThread(AudioProgressTask(target, AudioProgressTask.KIND_SHOW_PROGRESS))
            return
        }
    }
}
