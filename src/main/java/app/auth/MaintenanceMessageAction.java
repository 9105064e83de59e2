package app.auth;

import executor.CoroutineUtils;

import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda with two parameters that hands the captured maintenance message to the callback.
 * It resumes with no suspension point.
 */
public final class MaintenanceMessageAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final MaintenanceMessageEntity message;

    public MaintenanceMessageAction(Function1 function1, MaintenanceMessageEntity maintenanceMessageEntity, Continuation continuation) {
        super(2, continuation);
        this.callback = function1;
        this.message = maintenanceMessageEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh copy that carries the same callback and message.
        return new MaintenanceMessageAction(this.callback, this.message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MaintenanceMessageAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value it resumed with is a failure, so the callback never runs after an
        // error.
        CoroutineUtils.throwOnFailure(obj);
        this.callback.invoke(this.message);
        return Unit.INSTANCE;
    }
}
