/*
 * Coroutine body that passes one stored maintenance message to a stored one-argument callback.
 * create builds a fresh instance with the same callback and message for each new continuation.
 * invoke runs that copy at once with Unit as its input. invokeSuspend then does the work in a
 * single step with no suspension point.
 */
package app.auth;

import executor.CoroutineUtils;

import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MaintenanceMessageAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final MaintenanceMessageEntity message;

    public MaintenanceMessageAction(Function1 callback, MaintenanceMessageEntity message, Continuation continuation) {
        // The 2 is the arity of the lambda, a scope plus a continuation, matching Function2.
        super(2, continuation);
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MaintenanceMessageAction(this.callback, this.message, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((MaintenanceMessageAction) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, so the callback does not run.
        CoroutineUtils.throwOnFailure(result);
        this.callback.invoke(this.message);
        return Unit.INSTANCE;
    }
}
