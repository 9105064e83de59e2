package app.course;

import continuations.Continuation;
import core.Unit;
import executor.CoroutineUtils;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity;
import scope.CoroutineScope;
import suspending.SuspendLambda;

/**
 * Coroutine body that finishes the course unit list activity. Its body never suspends, so invoke
 * runs it to completion and returns Unit.
 */
public final class FinishActivityContinuation extends SuspendLambda implements Function2 {
    public final CourseUnitListActivity activity;

    public FinishActivityContinuation(CourseUnitListActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FinishActivityContinuation(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        FinishActivityContinuation lambda = (FinishActivityContinuation) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume value carries a failure, this rethrows it and finish() is skipped.
        CoroutineUtils.throwOnFailure(obj);
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
