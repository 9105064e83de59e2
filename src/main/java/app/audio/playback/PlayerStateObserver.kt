/*
 * Collects one of three flows, chosen by kind, into the player fragment's views. Kind 0 passes
 * non-null errors to lastState. Kind 1 redraws the title, the play icon and the loop pin markers,
 * and may record an AB-repeat analytics count. Any other kind moves the progress display. Each
 * value is cast to the type its kind expects, so a collector must be paired with the matching
 * flow.
 */
package app.audio.playback

import android.view.View
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.AnalyticsCountType
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
import java.util.Date

class PlayerStateObserver(
  private val owner: AudioPlayerFragment,
  private val kind: Int,
) : FlowCollector<Any?> {

  /**
   * Pin pair from the previous state emission; it is null before the first, so the first state
   * always counts as a change.
   */
  private var lastPins: Pair<Any?, Any?>? = null

  override suspend fun emit(value: Any?) {
    when (kind) {
      // error
      0 -> {
        val error = value as Exception?
        if (error != null) {
          owner.lastState?.onError(error)
        }
      }

      // player state
      1 -> {
        val state = value as AudioPlayerState

        owner.titleText?.text = state.title

        if (state.isPlaying) {
          owner.btnPlayPause.setImageResource(R.drawable.ic_pause)
        } else {
          owner.btnPlayPause.setImageResource(R.drawable.ic_play)
        }

        // Marker placement uses the duration from the latest position flow value, read when each
        // state arrives.
        val progressState = owner.viewModel.positionFlow.value

        if (state.pinAPositionMs == null) {
          owner.leftIcon?.visibility = View.INVISIBLE
          owner.titleView?.visibility = View.INVISIBLE
        } else {
          // Marker x is the slider start plus the pin's fraction of the usable track width; e.g.
          // width 1000 with 20 padding on each side gives 960, and a pin at 30_000 of 120_000
          // lands 240 px in.
          val availableWidth = owner.slider.width - owner.slider.paddingLeft -
            owner.slider.paddingRight
          val sliderStart = owner.slider.x + owner.slider.thumbOffset.toFloat() / 2f
          val loopAX = sliderStart + state.pinAPositionMs / progressState.duration.toFloat() *
            availableWidth
          val prevLeftIconX = owner.leftIcon?.x ?: 0f
          val movedLeftIconDeltaX = loopAX - prevLeftIconX

          owner.leftIcon?.x = loopAX

          // The label moves by the same delta as the icon, keeping its offset from the marker.
          owner.titleView?.apply {
            x += movedLeftIconDeltaX
          }

          owner.titleView?.text = AudioPlayerFragment.formatTime(milliseconds = state.pinAPositionMs)
          owner.leftIcon?.visibility = View.VISIBLE
          owner.titleView?.visibility = View.VISIBLE
        }

        if (state.pinBPositionMs == null) {
          owner.rightIcon?.visibility = View.INVISIBLE
          owner.subtitleView?.visibility = View.INVISIBLE
        } else {
          // Same placement as pin A, applied to the right marker and its label.
          val width = owner.slider.width - owner.slider.paddingLeft - owner.slider.paddingRight
          val startX = owner.slider.x + (owner.slider.thumbOffset.toFloat() / 2f)
          val endX = startX + state.pinBPositionMs / progressState.duration.toFloat() * width
          val currentX = owner.rightIcon?.x ?: 0f
          val diff = endX - currentX
          owner.rightIcon?.x = endX
          owner.subtitleView?.apply {
            x += diff
          }
          owner.subtitleView?.text = AudioPlayerFragment.formatTime(milliseconds = state.pinBPositionMs)
          owner.rightIcon?.visibility = View.VISIBLE
          owner.subtitleView?.visibility = View.VISIBLE
        }

        val pins = Pair<Any?, Any?>(state.pinAPositionMs, state.pinBPositionMs)
        // Updated on every state, even when AB repeat is off, so changes made outside that mode
        // are not counted later.
        val pinsChanged = pins != lastPins
        lastPins = pins
        val setting = owner.viewModel.audioSettingData.value
        if (setting != null && setting.repeatType == AudioSettingEntity.RepeatType.AB) {
          // Records CHANGE_AB_REPART when the pin positions change while AB repeat is on and
          // either pin is visible.
          if (pinsChanged && (owner.leftIcon?.visibility == View.VISIBLE ||
              owner.rightIcon?.visibility == View.VISIBLE)
          ) {

            val userAnalyticsService = owner.userAnalyticsService

            var error: Exception? = null
            try {
              userAnalyticsService.analyticsStore.record(Date(), AnalyticsCountType.CHANGE_AB_REPART)
            } catch (e: Exception) {
              error = e
              Timber.e(e)
            }
            // A failed record is reported to lastState as an error and does not stop collection.
            if (error != null) {
              owner.lastState?.onError(error)
            }
          }
        }
      }

      // playback progress
      else -> {
        val progress = value as AudioProgressState
        // Progress values are dropped while isSeeking is set, so incoming positions do not move
        // the slider during a seek.
        if (!owner.isSeeking) {
          owner.updateProgress(progress.currentPositionMs, progress.duration)
        }
      }
    }
  }
}
