/*
 * Player listener that mirrors playback into a PlayerViewModel. It records the playing flag in a
 * state flow and starts or stops the view model's progress runnable on its handler. When playback
 * becomes ready, it stores the player's current position in another flow.
 */
package app.quiz3;

import android.os.Handler;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class TimerListener implements Player.Listener {
    public final PlayerViewModel owner;

    public TimerListener(PlayerViewModel owner) {
        this.owner = owner;
    }

    /**
     * Retries until compareAndSet accepts the value just read, so a concurrent writer cannot lose this update.
     */
    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        PlayerViewModel vm = this.owner;
        MutableStateFlow<Boolean> isPlayingFlow = vm.isPlayingFlow;
        Object expected;
        do {
            expected = isPlayingFlow.getValue();
        } while (!isPlayingFlow.compareAndSet((Boolean) expected, isPlaying));
        Runnable progressUpdater = vm.progressUpdater;
        Handler handler = vm.handler;
        // Posting with zero delay runs the updater on the handler's next pass; removing the
        // callbacks when playback stops cancels any pending run.
        if (isPlaying) {
            handler.postDelayed(progressUpdater, 0L);
        } else {
            handler.removeCallbacks(progressUpdater);
        }
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // 3 is Player.STATE_READY; if no player is held, the position is stored as 0.
        if (playbackState == 3) {
            PlayerViewModel vm = this.owner;
            MutableStateFlow<Long> positionFlow = vm.positionFlow;
            Object expected;
            ExoPlayer player;
            do {
                expected = positionFlow.getValue();
                player = vm.playerHolder.player;
            } while (!positionFlow.compareAndSet((Long) expected, player != null ? player.getCurrentPosition() : 0L));
        }
    }
}
