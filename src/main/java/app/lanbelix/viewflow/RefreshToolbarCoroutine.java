package app.lanbelix.viewflow;

import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity;

import app.audio.playback.AudioPlayerState;

/**
 * Turns the overlay flag on and asks target to refresh usage with the current playback state.
 */
public final class RefreshToolbarCoroutine extends fd.i_2 implements md.n_2 {
    public final PDFActivity activity;
    public final PDFActivity target;

    public RefreshToolbarCoroutine(PDFActivity pDFActivity, PDFActivity pDFActivity2, dd.d_2 continuation) {
        super(2, continuation);
        this.activity = pDFActivity;
        this.target = pDFActivity2;
    }

    @Override
    public final dd.d_2 create(Object obj, dd.d_2 continuation) {
        return new RefreshToolbarCoroutine(this.activity, this.target, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RefreshToolbarCoroutine coroutine = (RefreshToolbarCoroutine) create((Ce.A_2) obj, (dd.d_2) obj2);
        Zc.y_2 unit = Zc.y_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ed.a_2 coroutineSingletons = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(obj);
        int i = PDFActivity.initialZero;
        PDFActivity pDFActivity = this.activity;
        // The playing flag is read from the audio player state before the overlay flag is changed.
        boolean z = ((AudioPlayerState) ((Fe.Y_2) pDFActivity.getAudioViewModel().playerState.a).getValue()).isPlaying;
        pDFActivity.isOverlayEnabled = true;
        // The third argument is true only when the activity was not restored from saved state.
        this.target.refreshUsage(true, true, !pDFActivity.restoredFromState, z);
        return Zc.y_2.a;
    }
}
