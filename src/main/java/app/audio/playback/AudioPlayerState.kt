/*
 * Snapshot of player UI state; null pin positions mean unset.
 */
package app.audio.playback

data class AudioPlayerState(
  val isPlaying: Boolean,
  val index: Int,
  val audioId: Int?,
  val title: String,
  val pinAPositionMs: Long?,
  val pinBPositionMs: Long?,
)
