/*
 * Re-enables the reader overlay and asks the target activity to refresh its usage display. It
 * passes whether audio is playing and whether the activity was restored from saved state. activity
 * and target are separate references that may point to the same object. invoke runs a fresh
 * instance from create once and returns Unit; the body never suspends.
 */
package app.lanbelix.viewflow;

import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity;


public final class RefreshToolbarCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PDFActivity activity;
    public final PDFActivity target;

    public RefreshToolbarCoroutine(PDFActivity activity, PDFActivity target, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new RefreshToolbarCoroutine(this.activity, this.target, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        RefreshToolbarCoroutine coroutine = (RefreshToolbarCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result carries a failure, before any UI state is touched.
        kotlin.ResultKt.throwOnFailure(result);
        PDFActivity activity = this.activity;
        boolean isPlaying = activity.getAudioViewModel().getUiStateFlow().getValue().isPlaying();
        activity.setOverlayEnabled(true);
        // The third flag is true only when the activity was not restored from saved state.
        this.target.refreshUsage(true, true, !activity.getRestoredFromState(), isPlaying);
        return kotlin.Unit.INSTANCE;
    }
}
