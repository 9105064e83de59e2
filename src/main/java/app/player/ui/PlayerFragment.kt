package app.player.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.audio2.VolumeWarningListener
import app.quiz3.PlayerViewModel
import app.quiz3.ShadowingFragment
import timber.log.Timber

/**
 * The shadowing quiz's player (added to player_container by ShadowingFragment): the quiz's shared
 * player (the activity's PlayerViewModel, as the quiz screen holds it) with the state the screen
 * sets on it, whether it may play ([activate]) and whether a take or the example is running
 * ([setBusy]).
 */
class PlayerFragment : Fragment(), VolumeWarningListener {

    /** The shadowing screen that loads this player's media. */
    var mediaObserver: ShadowingFragment? = null

    val viewModel: PlayerViewModel by activityViewModels()

    /** The media is loaded and ready, and the player is not playing it. */
    var isPrepared = false

    var isActive = true
        private set
    var isBusy = false
        private set

    fun activate(active: Boolean) {
        isActive = active
    }

    fun setBusy(busy: Boolean) {
        isBusy = busy
    }

    /** Playback ended: the media stays loaded, ready to play again. */
    override fun onDismiss() {
        isPrepared = true
    }

    /** The player is ready. */
    override fun onRetry() {
        isPrepared = true
    }

    /** Loads the screen's media again: the player is prepared anew (ClickDispatcher kind 24). */
    fun refreshPlayer() {
        isPrepared = false
        mediaObserver?.loadQuestionAudio()
    }

    override fun onWarning(e: Exception) {
        Timber.e(e)
    }
}
