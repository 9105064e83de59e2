/*
 * Suspend lambda that opens the push notification permission dialog inside the host
 * BrowserFragment. The dialog is created and marked showing, then shown through the host's child
 * fragment manager. invoke builds a fresh copy bound to the continuation through create, then runs
 * invokeSuspend.
 */
package app.browser;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import executor.CoroutineUtils;

import app.permission2.NotificationPermissionDialogFragment;

public final class ShowPushNotificationDialog extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BrowserFragment host;

    public ShowPushNotificationDialog(BrowserFragment browserFragment, Continuation continuation) {
        super(2, continuation);
        this.host = browserFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowPushNotificationDialog(this.host, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ShowPushNotificationDialog) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        NotificationPermissionDialogFragment notificationPermissionDialogFragment = new NotificationPermissionDialogFragment();
        notificationPermissionDialogFragment.setShowing(true);
        // The child fragment manager ties the dialog to the host's lifecycle, and the tag allows
        // lookup with findFragmentByTag. getChildFragmentManager throws IllegalStateException if
        // the host is not attached, and show commits a transaction that throws after the host's
        // state is saved.
        notificationPermissionDialogFragment.show(this.host.getChildFragmentManager(), "PushNotificationFragment");
        return Unit.INSTANCE;
    }
}
