package app.audio2;

import player.StateChangeListener;

import app.multi.TaggedWrapper;

public final class PlayerStateListener implements StateChangeListener {

    public final TaggedWrapper presenter;

    public PlayerStateListener(TaggedWrapper presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onStateChanged(int state) {
        // Only state 4 releases the player. Every other state is ignored.
        if (state == 4) {
            presenter.releasePlayer();
        }
    }
}
