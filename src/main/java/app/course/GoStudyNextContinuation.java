/*
 * Coroutine body for CourseGoNextActivity that, only for the "go_study" action, passes the stored
 * units to setUnitAndSelectSku together with a CourseNavigationAction built on that activity;
 * other actions, null included, skip the call. create rebuilds it with the same action, activity
 * and units for a new continuation, and invoke runs that copy at once with Unit.
 */
package app.course;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import executor.CoroutineUtils;
import kotlin.jvm.functions.Function2;
import java.util.List;
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseGoNextActivity;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class GoStudyNextContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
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
    public final Continuation create(Object value, Continuation continuation) {
        // Each new continuation gets its own instance, so no state carries over between runs.
        return new GoStudyNextContinuation(this.nextAction, this.activity, this.units, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        GoStudyNextContinuation lambda = (GoStudyNextContinuation) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure result is rethrown here, so navigation never runs after a failure.
        CoroutineUtils.throwOnFailure(result);
        if ("go_study".equals(this.nextAction)) {
            // setUnitAndSelectSku is called through BaseCourseActivity, so CourseGoNextActivity must stay
            // a subtype of it.
            BaseCourseActivity activity = this.activity;
            // This screen uses CourseNavigationAction variant 0, not the unit-list action class.
            activity.setUnitAndSelectSku(this.units, new CourseNavigationAction(activity, 0));
        }
        return Unit.INSTANCE;
    }
}
