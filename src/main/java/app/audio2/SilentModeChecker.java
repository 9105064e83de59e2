/*
 * Action that warns when the media stream is silent. After the base check runs, it looks up the
 * audio service. If the music stream volume is zero or below, it builds a warning exception from
 * the audio-no-volume error code and hands it to the listener held in the callback's field.
 */
package app.audio2;

import app.actions.BaseAction;

import android.content.Context;
import android.media.AudioManager;

import app.common.AppHelpers;
import app.dispatch3.Dispatcher;
import app.permission3.ErrorCode;
import app.permission3.LogLevel2;

public final class SilentModeChecker extends BaseAction {
    public final Context context;
    public final io.sentry.internal.debugmeta.c_2 callback;

    public SilentModeChecker(Dispatcher dispatcher, Context context, io.sentry.internal.debugmeta.c_2 callback) {
        super(dispatcher, 10);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void checkSilentMode() {
        // Base behaviour runs first, before the volume test.
        super.checkSilentMode();

        Object service = this.context.getSystemService("audio");
        // A null or non-AudioManager service leaves this null, so the check is skipped instead of
        // throwing.
        AudioManager audioManager = service instanceof AudioManager ? (AudioManager) service : null;
        // 3 = AudioManager.STREAM_MUSIC
        if (audioManager != null && audioManager.getStreamVolume(3) <= 0) {
            VolumeWarningListener volumeWarningListener = (VolumeWarningListener) this.callback.c;
            // With no listener set, a silent stream goes unreported.
            if (volumeWarningListener != null) {
                Exception exception = new Exception(AppHelpers.formatMessage(LogLevel2.WARNING, ErrorCode.audioNoVolumeOrSilentMode));
                volumeWarningListener.onWarning(exception);
            }
        }
    }
}
