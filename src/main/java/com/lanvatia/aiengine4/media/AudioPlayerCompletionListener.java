/*
 * Adapts MediaPlayer's completion callback by passing the finished MediaPlayer, with the
 * AudioPlayer and listener captured at construction, to AudioPlayer.handleCompletion.
 */
package com.lanvatia.aiengine4.media;

import android.media.MediaPlayer;

public final class AudioPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    public final AudioPlayer player;

    public final AudioPlayer.Listener listener;

    public AudioPlayerCompletionListener(AudioPlayer.Listener listener, AudioPlayer player) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        AudioPlayer.handleCompletion(player, listener, mp);
    }
}
