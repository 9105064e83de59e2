package app.browser;

import Ce.A_2;

import Zc.y_2;

import executor.CoroutineUtils;

import app.permission2.NotificationPermissionDialogFragment;

public final class ShowPushNotificationDialog extends fd.i_2 implements md.n_2 {
    public final BrowserFragment host;

    public ShowPushNotificationDialog(BrowserFragment browserFragment, dd.d_2 continuation) {
        super(2, continuation);
        this.host = browserFragment;
    }

    @Override
    public final dd.d_2 create(Object obj, dd.d_2 continuation) {
        // The launch argument is ignored; only the host fragment is carried into the new instance.
        return new ShowPushNotificationDialog(this.host, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowPushNotificationDialog) create((A_2) obj, (dd.d_2) obj2)).invokeSuspend(y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = ed.a_2.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        NotificationPermissionDialogFragment notificationPermissionDialogFragment = new NotificationPermissionDialogFragment();
        notificationPermissionDialogFragment.showing = true;
        // Uses the host's child fragment manager, which throws IllegalStateException if the host
        // is not attached. The tag names the dialog within that manager.
        notificationPermissionDialogFragment.M(this.host.getChildFragmentManager(), "PushNotificationFragment");
        return y_2.a;
    }
}
