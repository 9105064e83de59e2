/*
 * Coroutine body that finishes a CourseUnitListActivity. invoke makes a fresh copy bound to the
 * given continuation through create and runs its body at once with Unit, so each call starts
 * clean; invokeSuspend rethrows a failure result before calling finish.
 */
package app.course;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import executor.CoroutineUtils;
import kotlin.jvm.functions.Function2;
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FinishActivityContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CourseUnitListActivity activity;

    public FinishActivityContinuation(CourseUnitListActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FinishActivityContinuation(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // The scope is cast but not kept; only the continuation reaches the copy.
        FinishActivityContinuation lambda = (FinishActivityContinuation) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // Reached only when the incoming result is not a failure.
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
