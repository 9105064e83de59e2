package app.quiz3;

import androidx.fragment.app.Fragment;

import app.permission2.NotificationPermissionDialogFragment;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda that opens the notification permission dialog over a quiz result page. The dialog
 * goes to the page's own fragment manager (the activity's), where the page listens for its end
 * (PUSH_NOTIFICATION_END_DIALOG_FRAGMENT_RESULT_KEY), as the book top's PushNotificationAction does.
 */
public final class NotificationPermissionDialogTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Fragment fragment;

    public NotificationPermissionDialogTask(Fragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NotificationPermissionDialogTask(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((NotificationPermissionDialogTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        new NotificationPermissionDialogFragment().show(this.fragment.getParentFragmentManager(), "PushNotificationFragment");
        return Unit.INSTANCE;
    }
}
