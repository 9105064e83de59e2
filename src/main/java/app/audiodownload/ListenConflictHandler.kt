/*
 * Compares the listen position stored on the server with the position playing now and, when they
 * differ, asks whether to move there. An error goes to `ErrorReporter.handle`. If that returns
 * false the handler stops; otherwise it goes on with whatever usage arrived. A null usage, missing
 * listen data or equal positions end silently. `ResumeListenHandler` applies the answer.
 */
package app.audiodownload

import app.util4.DialogUtils
import app.download.ReviewActivity
import app.error.ErrorReporter
import app.permission3.ConfirmOption
import app.audio.playback.AudioPlayerState
import java.text.SimpleDateFormat
import java.util.Locale
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity

class ListenConflictHandler(
        val activity: ReviewActivity,
        val fragment: ListenFragment) : (Exception?, BookUsageEntity?) -> Unit {

    override fun invoke(error: Exception?, usage: BookUsageEntity?) {
        // Continuing after a handled error means a usage value delivered alongside an error is
        // still checked.
        if (error != null && !ErrorReporter.handle(activity, error, ConfirmOption.DEFAULT)) {
            return
        }
        val entity = usage ?: return

        val listen = entity.listen
        if (listen == null) {
            return
        }

        // The player's `index` is compared directly with `currentAudioNumber`, so both count
        // sections in `sectionList` order.
        val state = fragment.listenViewModel.uiStateFlow.value as AudioPlayerState
        val playingIndex = state.index
        val targetAudioNum = listen.currentAudioNumber
        if (playingIndex == targetAudioNum) {
            return
        }

        val lastUse = listen.lastUse
        // The pattern ends with a space, which the message text relies on before its next words.
        // Formatting uses the device's default time zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss ", Locale.JAPAN)
        val dateText = format.format(lastUse)

        // Both indexes go straight into `sectionList`. Each must be between 0 and size minus 1, or
        // the lookup throws.
        val section1 = fragment.sectionList[playingIndex] as BookAudioEntity
        val title1 = section1.title
        val section2 = fragment.sectionList[targetAudioNum] as BookAudioEntity
        val title2 = section2.title

        // The message names the title playing now, the time of the other device's last use, and
        // the title it reached.
        val message = "現在、「${title1}」を聞いています。他の端末で、${dateText} に「${title2}」まで聞き終えていますが、位置を「${title2}」まで移動しますか？"
        // Only the yes label goes in the list. The handler ignores a CANCEL result.
        DialogUtils.showChoiceAlert(
                activity, "確認", message, listOf("はい"), "いいえ",
                ResumeListenHandler(fragment, entity)
        )
    }
}
