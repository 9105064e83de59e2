/*
 * Adapts MediaPlayer's prepared callback by passing the prepared MediaPlayer, with the AudioPlayer
 * and listener stored at construction, to AudioPlayer.handlePrepared.
 */
package com.lanvatia.aiengine4.media;

import android.media.MediaPlayer;

public final class AudioPlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    public final AudioPlayer player;

    public final AudioPlayer.Listener listener;

    public AudioPlayerPreparedListener(AudioPlayer.Listener listener, AudioPlayer player) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        AudioPlayer.handlePrepared(player, listener, mp);
    }
}
