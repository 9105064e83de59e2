package app.course;

import continuations.Continuation;
import core.Unit;
import executor.CoroutineUtils;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import java.util.List;
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseGoNextActivity;
import scope.CoroutineScope;
import suspending.SuspendLambda;
import text.StringUtils;

/**
 * Coroutine body for the go-next screen. It acts only when the next action is exactly "go_study",
 * compared case-sensitively.
 */
public final class GoStudyNextContinuation extends SuspendLambda implements Function2 {
    public final CourseGoNextActivity activity;
    public final String nextAction;
    public final List units;

    public GoStudyNextContinuation(String nextAction, CourseGoNextActivity activity, List units, Continuation continuation) {
        super(2, continuation);
        this.nextAction = nextAction;
        this.activity = activity;
        this.units = units;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GoStudyNextContinuation(this.nextAction, this.activity, this.units, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        GoStudyNextContinuation lambda = (GoStudyNextContinuation) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        if (StringUtils.equals(this.nextAction, "go_study", false)) {
            // handleAction is called through CourseBaseActivity, so CourseGoNextActivity must stay
            // a subtype of it.
            CourseBaseActivity activity = this.activity;
            // This screen uses CourseGoNextAction variant 0, not the unit-list action class.
            CourseGoNextAction callback = new CourseGoNextAction(activity, 0);
            activity.handleAction(this.units, callback);
        }
        return Unit.INSTANCE;
    }
}
