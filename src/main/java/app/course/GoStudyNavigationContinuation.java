/*
 * Coroutine body that, when the next action equals "go_study", hands the units to
 * CourseUnitListActivity.setUnitAndSelectSku with a CourseUnitListAction bound to the same
 * activity; any other action does nothing. create copies the three captured values into a new
 * instance for the given continuation, and invoke runs that copy immediately and returns Unit.
 */
package app.course;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import executor.CoroutineUtils;
import kotlin.jvm.functions.Function2;
import java.util.List;
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class GoStudyNavigationContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CourseUnitListActivity activity;
    public final String nextAction;
    public final List units;

    public GoStudyNavigationContinuation(String nextAction, CourseUnitListActivity activity, List units, Continuation continuation) {
        super(2, continuation);
        this.nextAction = nextAction;
        this.activity = activity;
        this.units = units;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new GoStudyNavigationContinuation(this.nextAction, this.activity, this.units, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        GoStudyNavigationContinuation lambda = (GoStudyNavigationContinuation) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // The literal is the receiver, so a null nextAction gives false instead of throwing.
        if ("go_study".equals(this.nextAction)) {
            CourseUnitListActivity activity = this.activity;
            // The stored units reference is passed through unchanged, and the action is built on
            // the same activity that receives it.
            activity.setUnitAndSelectSku(this.units, new CourseUnitListAction(activity, 2));
        }
        return Unit.INSTANCE;
    }
}
