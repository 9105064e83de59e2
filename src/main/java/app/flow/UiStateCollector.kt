package app.flow

import app.audio.playback.AudioPlayerState
import app.markresult.ListeningFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hears the audio player's state. Kind 10: the listening sheet keeps its
 * listening position (audioCurrent) on the track the player is on.
 */
class UiStateCollector(
    private val owner: Any,
    private val kind: Int,
) : FlowCollector<AudioPlayerState> {
    override suspend fun emit(value: AudioPlayerState) {
        when (kind) {
            10 -> {
                val fragment = owner as ListeningFragment
                if (fragment.isAdded) {
                    fragment.audioCurrent.listen.currentAudioNumber = value.index
                }
            }
            else -> throw IllegalArgumentException("Unknown kind: $kind")
        }
    }
}
