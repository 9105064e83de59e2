/*
 * Coroutine body that hides the push view of a BookTopFragment. create makes a new instance bound
 * to the same fragment, invoke runs it straight away, and invokeSuspend finishes in one step.
 */
package booktop;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import android.view.View;

public final class HidePushViewAction extends SuspendLambda implements Function2 {
    public final BookTopFragment fragment;

    public HidePushViewAction(BookTopFragment bookTopFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = bookTopFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HidePushViewAction(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HidePushViewAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the view is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        View view = this.fragment.pushView;
        // pushView can be null, and then the body does nothing and still returns Unit.
        if (view != null) {
            // 8 is View.GONE, which hides the view and also drops its space from layout.
            view.setVisibility(8);
        }
        return Unit.INSTANCE;
    }
}
