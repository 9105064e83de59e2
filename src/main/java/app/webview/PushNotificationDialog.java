/*
 * Runs a coroutine body that shows the notification permission dialog inside the search fragment.
 * create() rebuilds it around the same fragment, and invoke() runs it straight through, returning
 * Unit.
 */
package app.webview;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import executor.CoroutineUtils;

import app.permission2.NotificationPermissionDialogFragment;

public final class PushNotificationDialog extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SearchFragment this$0;

    public PushNotificationDialog(SearchFragment searchFragment, Continuation completion) {
        super(2, completion);
        this.this$0 = searchFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PushNotificationDialog(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PushNotificationDialog lambda = (PushNotificationDialog) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // A new dialog is made on every run. setShowing(true) is called before show(), which adds
        // the dialog to the fragment's child fragment manager under the tag
        // PushNotificationFragment, the name the manager can look it up by.
        NotificationPermissionDialogFragment dialog = new NotificationPermissionDialogFragment();
        dialog.setShowing(true);
        dialog.show(this.this$0.getChildFragmentManager(), "PushNotificationFragment");
        return Unit.INSTANCE;
    }
}
