/*
 * Handles one player-screen button, chosen by actionId: 0, 1 and unknown ids open audio settings,
 * 2 toggles play/pause, 3 and 4 seek by the configured forward and rewind times, 5 and 6 change
 * track, and 7 and 8 toggle the A and B loop pins. Each action reads state from the host
 * fragment's view model and acts through its media controller or its play/pause methods. For play
 * and pause, analytics failures are only logged. For the seek and track actions, an exception
 * anywhere in the block, analytics included, is logged and the rest of that action is skipped.
 */
package app.audio.playback

import android.os.Bundle
import androidx.core.os.bundleOf
import android.view.View
import app.analytics.FirebaseAnalyticsHolder
import jp.co.valnerio.lanbelix.domain.entity.AnalyticsCountType
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity
import jp.co.valnerio.lanbelix.service.AudioService2
import kotlinx.coroutines.flow.update
import timber.log.Timber
import java.util.Date

class PlayerControlClickListener(
  private val host: AudioPlayerFragment,
  private val actionId: Int,
) : View.OnClickListener {

  override fun onClick(v: View) {
    when (actionId) {
      0 -> host.openAudioSettings(v)

      1 -> host.openAudioSettings(v)

      // play / pause
      2 -> {
        // 現在再生中かどうかのチェック
        val isPlaying = host.viewModel.uiStateFlow.value.isPlaying
        val data = host.viewModel.getCurrentBook()
        // Without a current book, neither play nor pause happens and nothing is logged.
        if (data != null) {
          val audioId = data.audioId
          if (isPlaying) {
            // pause
            try {
              FirebaseAnalyticsHolder.analytics.logEvent(
                "button_pause",
                bundleOf("item_id" to audioId.toString()),
              )
            } catch (e: Throwable) {
              Timber.e(e)
            }

            host.viewModel.pause2()
            host.lastState?.onCompleted()
          } else {
            // play
            try {
              FirebaseAnalyticsHolder.analytics.logEvent(
                "button_play",
                bundleOf("item_id" to audioId.toString()),
              )
            } catch (e: Throwable) {
              Timber.e(e)
            }

            host.viewModel.play()
            val userAnalyticsService = host.userAnalyticsService

            // A failed PLAY_AUDIO record is forwarded to lastState as an error, but onPrepared is
            // still called afterwards, so playback is reported ready either way.
            var error: Exception? = null
            try {
              userAnalyticsService.analyticsStore.record(Date(), AnalyticsCountType.PLAY_AUDIO)
            } catch (e: Exception) {
              error = e
              Timber.e(e)
            }
            if (error != null) {
              host.lastState?.onError(error)
            }
            host.lastState?.onPrepared()
          }
        }
      }

      // skip forward
      3 -> {
        // With no controller or no current media item, the action silently returns from onClick.
        val mediaController = host.viewModel.getMediaController() ?: return
        try {
          val mediaId = mediaController.currentMediaItem?.mediaId ?: return

          FirebaseAnalyticsHolder.analytics.logEvent(
            "button_foward",
            bundleOf("item_id" to mediaId),
          )

          // A missing setting falls back to AudioSettingEntity defaults.
          val currentSetting = host.viewModel.audioSettingData.value ?: AudioSettingEntity()
          // rawValue is multiplied by 1000 to get milliseconds; e.g. position 50_000 with rawValue
          // 10 gives 60_000.
          val targetProgress = mediaController.currentPosition +
            currentSetting.forwardTime.rawValue * 1000

          // If the target reaches or passes the end, e.g. 60_000 against a 55_000 duration, the
          // next track is selected instead of seeking.
          if (targetProgress < mediaController.duration) {
            // 次のトラックにシークされないようにする
            host.viewModel.seekTo2(targetProgress)
          } else {
            mediaController.seekToNext()
          }
        } catch (e: Throwable) {
          Timber.e(e)
        }
      }

      // rewind
      4 -> {
        val mediaController = host.viewModel.getMediaController() ?: return
        try {
          val mediaId = mediaController.currentMediaItem?.mediaId ?: return

          FirebaseAnalyticsHolder.analytics.logEvent(
            "button_rewind",
            bundleOf("item_id" to mediaId),
          )

          val currentSetting = host.viewModel.audioSettingData.value ?: AudioSettingEntity()
          // Position minus the rewind time, e.g. 30_000 - 10 * 1000 = 20_000, is passed to
          // seekTo2.
          val targetProgress = mediaController.currentPosition -
            currentSetting.rewindTime.rawValue * 1000
          host.viewModel.seekTo2(targetProgress)
        } catch (e: Throwable) {
          Timber.e(e)
        }
      }

      // next track
      5 -> {
        val mediaController = host.viewModel.getMediaController() ?: return
        try {
          val mediaId = mediaController.currentMediaItem?.mediaId ?: return

          FirebaseAnalyticsHolder.analytics.logEvent(
            "button_next",
            bundleOf("item_id" to mediaId),
          )

          mediaController.seekToNext()
        } catch (e: Throwable) {
          Timber.e(e)
        }
      }

      // previous track
      6 -> {
        val mediaController = host.viewModel.getMediaController() ?: return
        try {
          val mediaId = mediaController.currentMediaItem?.mediaId ?: return

          FirebaseAnalyticsHolder.analytics.logEvent(
            "button_prev",
            bundleOf("item_id" to mediaId),
          )

          mediaController.seekToPrevious()
        } catch (e: Throwable) {
          Timber.e(e)
        }
      }

      // toggle pin A
      7 -> {
        val mediaController = host.viewModel.getMediaController() ?: return
        // A set pin A is cleared; an unset one is placed at the current position.
        val loopA = host.viewModel.uiStateFlow.value.pinAPositionMs
        if (loopA != null) {
          host.viewModel._uiState.update {
            it.copy(pinAPositionMs = null)
          }
          // The same setPinA command goes out whether pin A is being cleared or set.
          mediaController.sendCustomCommand(AudioService2.setPinA, Bundle.EMPTY)
        } else {
          val curPosition = mediaController.currentPosition
          // セットしようとしている座標がB座標より大きい場合は何もしない
          if (curPosition < (host.viewModel.uiStateFlow.value.pinBPositionMs
              ?: Long.MAX_VALUE)
          ) {
            host.viewModel._uiState.update {
              it.copy(pinAPositionMs = curPosition)
            }
            mediaController.sendCustomCommand(AudioService2.setPinA, Bundle.EMPTY)
          }
        }
      }

      // toggle pin B
      8 -> {
        val mediaController = host.viewModel.getMediaController() ?: return
        val curPosition = mediaController.currentPosition
        // セットしようとしている座標がA座標より小さい場合は何もしない
        if (host.viewModel.uiStateFlow.value.pinBPositionMs != null ||
          curPosition > (host.viewModel.uiStateFlow.value.pinAPositionMs ?: 0L)
        ) {
          // The same setPinB command is sent for both set and clear, before the local state
          // changes.
          mediaController.sendCustomCommand(AudioService2.setPinB, Bundle.EMPTY)
          val loopB = host.viewModel.uiStateFlow.value.pinBPositionMs
          if (loopB != null) {
            host.viewModel._uiState.update {
              it.copy(pinBPositionMs = null)
            }
          } else {
            host.viewModel._uiState.update {
              it.copy(pinBPositionMs = curPosition)
            }
          }
        }
      }

      else -> host.openAudioSettings(v)
    }
  }
}
