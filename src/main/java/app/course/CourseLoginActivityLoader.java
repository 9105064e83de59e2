/*
 * Coroutine body that takes a Throwable and, when it is non-null, moves the login activity to
 * LoginState.ERROR; a null throwable leaves the state untouched.
 */
package app.course;

import jp.co.valnerio.lanbelix.viewcontroller.course.CourseLoginActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CourseLoginActivityLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CourseLoginActivity activity;
    /**
     * Holds the argument given to create, stored as Object and cast back to Throwable when the
     * body runs.
     */
    public Object throwable;

    public CourseLoginActivityLoader(CourseLoginActivity courseLoginActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = courseLoginActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        CourseLoginActivityLoader courseLoginActivityLoader = new CourseLoginActivityLoader(this.activity, continuation);
        // Stored on the new instance, not on this one, so each run sees only the value it was
        // created with.
        courseLoginActivityLoader.throwable = value;
        return courseLoginActivityLoader;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // A value that is not a Throwable fails this cast before the body runs.
        CourseLoginActivityLoader courseLoginActivityLoader = (CourseLoginActivityLoader) create((Throwable) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        courseLoginActivityLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (((Throwable) this.throwable) != null) {
            this.activity.updateLoginState(LoginState.ERROR);
        }
        return Unit.INSTANCE;
    }
}
