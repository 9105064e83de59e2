package app.audio2;

import androidx.media3.common.Player;

import app.multi.TaggedWrapper;

public final class PlayerStateListener implements Player.Listener {

    public final TaggedWrapper presenter;

    public PlayerStateListener(TaggedWrapper presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // Only state 4 (ended) releases the player. Every other state is ignored.
        if (state == 4) {
            presenter.releasePlayer();
        }
    }
}
