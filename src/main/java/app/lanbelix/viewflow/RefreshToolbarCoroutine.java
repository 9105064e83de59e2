package app.lanbelix.viewflow;

import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity;


/**
 * Turns the overlay flag on and asks target to refresh usage with the current playback state.
 */
public final class RefreshToolbarCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PDFActivity activity;
    public final PDFActivity target;

    public RefreshToolbarCoroutine(PDFActivity pDFActivity, PDFActivity pDFActivity2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = pDFActivity;
        this.target = pDFActivity2;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RefreshToolbarCoroutine(this.activity, this.target, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RefreshToolbarCoroutine coroutine = (RefreshToolbarCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        PDFActivity pDFActivity = this.activity;
        // The playing flag is read from the audio player state before the overlay flag is changed.
        boolean z = pDFActivity.getAudioViewModel().getUiStateFlow().getValue().isPlaying();
        pDFActivity.setOverlayEnabled(true);
        // The third argument is true only when the activity was not restored from saved state.
        this.target.refreshUsage(true, true, !pDFActivity.getRestoredFromState(), z);
        return kotlin.Unit.INSTANCE;
    }
}
