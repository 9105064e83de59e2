/*
 * Hides the host SelbeRoFragment's progress bar in a one-step coroutine body that returns Unit.
 * invoke builds a fresh instance through create, which keeps the same host, and runs invokeSuspend
 * on it.
 */
package app.selbero;

import android.view.View;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class HideViewTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelbeRoFragment host;

    public HideViewTask(SelbeRoFragment host, Continuation continuation) {
        super(2, continuation);
        this.host = host;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new HideViewTask(this.host, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((HideViewTask) this.create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Kotlin's throwOnFailure rethrows the exception held by a failed Result, so the view is
        // touched only on a normal resume.
        kotlin.ResultKt.throwOnFailure(result);
        View view = this.host.getProgressBar();
        // A null progress bar makes this a no-op rather than a crash.
        if (view != null) {
            // GONE also gives up the overlay's layout space, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
        return Unit.INSTANCE;
    }
}
