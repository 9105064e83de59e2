/*
 * Coroutine body that takes a LoginResult and, when it is non-null, moves the login activity to
 * LoginState.SUCCESS; a null result changes nothing.
 */
package app.course;

import auth.LoginResult;
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseLoginActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LoginSuccessHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CourseLoginActivity activity;
    /**
     * Set by create on the new instance. Inside invokeSuspend the parameter is also named result,
     * so this field must be reached as this.result.
     */
    public Object result;

    public LoginSuccessHandler(CourseLoginActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        LoginSuccessHandler loginSuccessHandler = new LoginSuccessHandler(this.activity, continuation);
        loginSuccessHandler.result = value;
        return loginSuccessHandler;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Casts the value to LoginResult, so any other type fails before the body runs; Unit is
        // returned whatever the body yields.
        LoginSuccessHandler loginSuccessHandler = (LoginSuccessHandler) create((LoginResult) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        loginSuccessHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Reads the field, not the resumed result parameter, which only feeds throwOnFailure.
        if (((LoginResult) this.result) != null) {
            this.activity.updateLoginState(LoginState.SUCCESS);
        }
        return Unit.INSTANCE;
    }
}
