package app.audiodownload

import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity

/**
 * An audio row's tap (AudioItem.callbacks, run by ClickDispatcher kind 4): hands the row's audio
 * and its chapter and row positions to the list's item action. BookAudioListCoroutine builds one
 * per row.
 */
class ItemCallbacks(
    private val action: (BookAudioEntity, Int, Int) -> Any?,
    private val audio: BookAudioEntity,
    private val chapterIndex: Int,
    private val audioIndex: Int
) : () -> Unit {
    override fun invoke() {
        action(audio, chapterIndex, audioIndex)
    }
}
