package app.audiodownload

import androidx.lifecycle.lifecycleScope
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * An audio row's tap in the listen list (run through ItemCallbacks): moves playback to the tapped
 * row's chapter and position, as SeekPageCoroutine does. Written from its callers
 * (BookAudioListCoroutine builds one per chapter with kind 0).
 */
class AudioItemAction(
    private val owner: ListenFragment,
    private val kind: Int
) : (BookAudioEntity, Int, Int) -> Any? {
    override fun invoke(audio: BookAudioEntity, chapterIndex: Int, audioIndex: Int): Any? {
        return owner.lifecycleScope.launch(
            Dispatchers.Main,
            block = SeekPageCoroutine(owner, chapterIndex, audioIndex, null) as suspend CoroutineScope.() -> Unit
        )
    }
}
