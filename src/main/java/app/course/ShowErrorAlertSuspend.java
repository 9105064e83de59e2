/*
 * Coroutine body that reports a captured exception on a course activity. It dismisses the
 * indicator, then shows an error dialog for the exception with
 * ErrorDialogHandlers.DEFAULT_HANDLER.
 */
package app.course;

import app.permission3.PermissionDialogs;
import app.util4.DialogUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowErrorAlertSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseCourseActivity host;

    /**
     * Fixed at construction and copied by create, so each instance reports one exception.
     */
    public final Exception error;

    public ShowErrorAlertSuspend(BaseCourseActivity baseCourseActivity, Exception exc, Continuation continuation) {
        super(2, continuation);
        this.host = baseCourseActivity;
        this.error = exc;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope argument is ignored; host and error carry over.
        return new ShowErrorAlertSuspend(this.host, this.error, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Builds a fresh instance for the completion, runs the body once and returns Unit.
        ShowErrorAlertSuspend showErrorAlertSuspend = (ShowErrorAlertSuspend) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        showErrorAlertSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        BaseCourseActivity baseCourseActivity = this.host;
        // Dismissed first, so the indicator is gone before the error dialog is requested.
        PermissionDialogs.dismissIndicator(baseCourseActivity);
        DialogUtils.showError(baseCourseActivity, this.error, ErrorDialogHandlers.DEFAULT_HANDLER);
        return Unit.INSTANCE;
    }
}
