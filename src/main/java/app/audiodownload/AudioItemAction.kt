package app.audiodownload

import androidx.lifecycle.lifecycleScope
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * An audio row's tap in the listen list (run through ItemCallbacks): resumes the tapped audio when it
 * is the one playing, else moves playback to its row and chapter (ResumeOrSeekCoroutine, which
 * MultiLambda kind 0 launches). BookAudioListCoroutine builds one per chapter with kind 0.
 */
class AudioItemAction(
    private val owner: ListenFragment,
    private val kind: Int
) : (BookAudioEntity, Int, Int) -> Any? {
    override fun invoke(audio: BookAudioEntity, chapterIndex: Int, audioIndex: Int): Any? {
        return owner.lifecycleScope.launch(
            Dispatchers.Main,
            block = ResumeOrSeekCoroutine(owner, audio.audioId, audioIndex, chapterIndex, null) as suspend CoroutineScope.() -> Unit
        )
    }
}
