package app.tallalix;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import android.view.View;

/**
 * Coroutine body that hides the fragment's overlay view.
 */
public final class HideViewTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelbeRoWordFragment this$0;

    public HideViewTask(SelbeRoWordFragment selbeRoWordFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = selbeRoWordFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new HideViewTask(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((HideViewTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // The progress bar (the overlay) can be null before the view exists or after it is destroyed. In that case
        // the call is skipped.
        View view = this.this$0.getProgressBar();
        if (view != null) {
            // GONE also stops the overlay taking layout space.
            view.setVisibility(View.GONE);
        }
        return Unit.INSTANCE;
    }
}
