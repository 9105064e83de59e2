/*
 * Coroutine body that opens the notification permission dialog over the news activity, using its
 * support fragment manager and the tag PushNotificationFragment.
 */
package app.course;

import jp.co.valnerio.lanbelix.viewcontroller.course.NewsActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.permission2.NotificationPermissionDialogFragment;

public final class NewsPushNotificationShower extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewsActivity activity;

    public NewsPushNotificationShower(NewsActivity newsActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = newsActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Only the activity is copied; the scope argument is ignored.
        return new NewsPushNotificationShower(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        NewsPushNotificationShower newsPushNotificationShower = (NewsPushNotificationShower) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        newsPushNotificationShower.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        NotificationPermissionDialogFragment fragment = new NotificationPermissionDialogFragment();
        // The showing flag is set before show() is requested.
        fragment.setShowing(true);
        // A new fragment is built on every run, and nothing here checks the manager for one
        // already shown under this tag, so two runs add two fragments with the same tag.
        fragment.show(this.activity.getSupportFragmentManager(), "PushNotificationFragment");
        return Unit.INSTANCE;
    }
}
