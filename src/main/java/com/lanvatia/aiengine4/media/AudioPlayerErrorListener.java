/*
 * Adapts MediaPlayer's error callback by forwarding the player, listener, MediaPlayer and both
 * error codes to AudioPlayer.handleMediaError.
 */
package com.lanvatia.aiengine4.media;

import android.media.MediaPlayer;

public final class AudioPlayerErrorListener implements MediaPlayer.OnErrorListener {

    public final AudioPlayer player;

    public final AudioPlayer.Listener listener;

    public AudioPlayerErrorListener(AudioPlayer.Listener listener, AudioPlayer player) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        return AudioPlayer.handleMediaError(player, listener, mp, what, extra);
    }
}
