/*
 * Coroutine body that opens the notification permission dialog over a BookTopFragment. create
 * binds a new instance to the same fragment, invoke runs it at once, and invokeSuspend builds and
 * shows the dialog in one step without suspending.
 */
package booktop;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.permission2.NotificationPermissionDialogFragment;

public final class PushNotificationAction extends SuspendLambda implements Function2 {
    public final BookTopFragment fragment;

    public PushNotificationAction(BookTopFragment bookTopFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = bookTopFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PushNotificationAction(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PushNotificationAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown, so no dialog is shown.
        kotlin.ResultKt.throwOnFailure(obj);
        NotificationPermissionDialogFragment notificationPermissionDialogFragment = new NotificationPermissionDialogFragment();
        notificationPermissionDialogFragment.setShowing(true);
        // The dialog goes through the fragment's child fragment manager, so it belongs to this
        // fragment and is removed with it; the tag lets it be found later with findFragmentByTag.
        notificationPermissionDialogFragment.show(this.fragment.getChildFragmentManager(), "PushNotificationFragment");
        return Unit.INSTANCE;
    }
}
