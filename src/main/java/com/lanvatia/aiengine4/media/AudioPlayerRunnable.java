/*
 * Runnable that reports a playback start or stop of an AudioPlayer to its listener, the event
 * being chosen by mode.
 */
package com.lanvatia.aiengine4.media;

public final class AudioPlayerRunnable implements Runnable {

    public final int mode;

    public final AudioPlayer.Listener listener;

    public final AudioPlayer player;

    public AudioPlayerRunnable(AudioPlayer.Listener listener, AudioPlayer player, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.player = player;
    }

    @Override
    public final void run() {
        // Mode 0 calls notifyStart; every other value calls notifyStop.
        switch (mode) {
            case 0: AudioPlayer.notifyStart(listener, player); break;
            default: AudioPlayer.notifyStop(listener, player); break;
        }
    }
}
