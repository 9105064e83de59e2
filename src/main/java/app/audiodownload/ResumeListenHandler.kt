/*
 * Applies the answer from the conflict dialog. Any result other than `CANCEL` stores the server's
 * listen data as `pendingListen` and refetches the audio state.
 */
package app.audiodownload

import app.permission3.DialogResult
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity

class ResumeListenHandler(
        val fragment: ListenFragment,
        val usage: BookUsageEntity) : (DialogResult) -> Unit {

    override fun invoke(result: DialogResult) {
        if (result == DialogResult.CANCEL) {
            return
        }

        val listen = usage.listen
        val target = fragment
        // This must be set before the fetch: `runListenState` reads `pendingListen` before it
        // falls back to `listenUsage`.
        target.pendingListen = listen
        target.fetchAudioState(true, true, false)
    }
}
