/*
 * Coroutine body bound to one SelbeRoActivity; each run looks up the activity's support action bar
 * and makes it visible, keeping no other state.
 */
package app.course;

import androidx.appcompat.app.ActionBar;

import jp.co.valnerio.lanbelix.viewcontroller.course.SelbeRoActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Shows the support action bar of [SelbeRoActivity], if it has one.
 */
public final class SelbeRoSupportBarHider extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Copied by create into every new instance; no other field is captured.
     */
    public final SelbeRoActivity activity;

    public SelbeRoSupportBarHider(SelbeRoActivity selbeRoActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = selbeRoActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope argument is ignored; only the activity carries over.
        return new SelbeRoSupportBarHider(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Builds a fresh instance for the completion, runs its body once and returns Unit,
        // dropping the body's result.
        SelbeRoSupportBarHider selbeRoSupportBarHider = (SelbeRoSupportBarHider) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        selbeRoSupportBarHider.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Fetched at run time rather than at construction.
        ActionBar supportActionBar = this.activity.getSupportActionBar();
        // Without a support action bar, show() is skipped and the run still returns Unit.
        if (supportActionBar != null) {
            supportActionBar.show();
        }
        return Unit.INSTANCE;
    }
}
