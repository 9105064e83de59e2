/*
 * Coroutine body that takes an Exception and, when it is non-null, moves the login activity to
 * LoginState.FAILURE; a null leaves the state as it was.
 */
package app.course;

import jp.co.valnerio.lanbelix.viewcontroller.course.CourseLoginActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LoginFailureHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CourseLoginActivity activity;
    /**
     * Set on the new instance by create and cast back to Exception in the body.
     */
    public Object exception;

    public LoginFailureHandler(CourseLoginActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        LoginFailureHandler loginFailureHandler = new LoginFailureHandler(this.activity, continuation);
        loginFailureHandler.exception = value;
        return loginFailureHandler;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The cast accepts only an Exception, so a Throwable that is not one fails here before the
        // body runs.
        LoginFailureHandler loginFailureHandler = (LoginFailureHandler) create((Exception) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        loginFailureHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Compare CourseLoginActivityLoader, which maps a non-null Throwable to ERROR instead.
        if (((Exception) this.exception) != null) {
            this.activity.updateLoginState(LoginState.FAILURE);
        }
        return Unit.INSTANCE;
    }
}
