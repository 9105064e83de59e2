/*
 * Coroutine body that sets the visibility of a SelbeRoActivity's support action bar from a flag
 * captured at construction. Both branches do nothing when the activity has no support action bar.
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
 * Hides the support action bar when flag is true, and shows it when it is false. With flag false
 * it does the same as SelbeRoSupportBarHider.
 */
public final class SelbeRoActionBarUpdater extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Fixed per instance and copied by create, so switching between hidden and shown needs a new
     * instance with the other value.
     */
    public final boolean flag;

    public final SelbeRoActivity activity;

    /**
     * Arity 2 matches Function2: the coroutine scope and the completion continuation.
     */
    public SelbeRoActionBarUpdater(boolean flag, SelbeRoActivity selbeRoActivity, Continuation continuation) {
        super(2, continuation);
        this.flag = flag;
        this.activity = selbeRoActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SelbeRoActionBarUpdater(this.flag, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Builds a fresh instance for the completion, runs the body once and returns Unit
        // regardless of its result.
        SelbeRoActionBarUpdater selbeRoActionBarUpdater = (SelbeRoActionBarUpdater) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        selbeRoActionBarUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (this.flag) {
            // Looked up on each run, so a bar set on the activity after construction is still
            // found.
            ActionBar supportActionBar = this.activity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
        } else {
            ActionBar supportActionBar = this.activity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.show();
            }
        }
        return Unit.INSTANCE;
    }
}
