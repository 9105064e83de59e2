/*
 * Coroutine body that shows a NotificationPermissionDialogFragment on the activity held by a
 * ClearRankBridge. create copies the bridge into a fresh instance and invoke runs it immediately;
 * a failure result is rethrown before any dialog is built.
 */
package app.course;

import app.permission2.NotificationPermissionDialogFragment;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import executor.CoroutineUtils;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShowPushNotificationContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ClearRankBridge bridge;

    public ShowPushNotificationContinuation(ClearRankBridge bridge, Continuation continuation) {
        super(2, continuation);
        this.bridge = bridge;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowPushNotificationContinuation(this.bridge, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ShowPushNotificationContinuation lambda = (ShowPushNotificationContinuation) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        NotificationPermissionDialogFragment fragment = new NotificationPermissionDialogFragment();
        // With cancelable off, back presses and outside taps do not dismiss the dialog.
        fragment.setCancelable(false);
        // The tag lets the same fragment manager find this dialog again later.
        fragment.show(this.bridge.activity.getSupportFragmentManager(), "PushNotificationFragment");
        return Unit.INSTANCE;
    }
}
