package app.webview;

import app.permission2.NotificationPermissionDialogFragment;

public final class PushNotificationDialog extends fd.i_2 implements md.n_2 {
    public final SearchFragment this$0;

    public PushNotificationDialog(SearchFragment searchFragment, dd.d_2 completion) {
        super(2, completion);
        this.this$0 = searchFragment;
    }

    @Override
    public final dd.d_2 create(Object value, dd.d_2 completion) {
        return new PushNotificationDialog(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PushNotificationDialog lambda = (PushNotificationDialog) create(scope, (dd.d_2) completion);
        Zc.y_2 unit = Zc.y_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ed.a_2 coroutineSuspended = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(result);
        NotificationPermissionDialogFragment dialog = new NotificationPermissionDialogFragment();
        dialog.isShowed = true;
        dialog.M(this.this$0.getChildFragmentManager(), "PushNotificationFragment");
        return Zc.y_2.a;
    }
}
