package app.maintenance;

import kotlin.Unit;

import android.content.Intent;

import executor.CoroutineUtils;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import jp.co.valnerio.lanbelix.ui.maintenance.MaintenanceActivity;
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2;

import kotlin.jvm.functions.Function2;

/**
 * Suspend lambda taking a MaintenanceAction. L$0 holds that argument for the current run.
 */
public final class MaintenanceRedirectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final MaintenanceActivity $activity;

    public MaintenanceRedirectCoroutine(MaintenanceActivity maintenanceActivity, Continuation continuation) {
        super(2, continuation);
        this.$activity = maintenanceActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each run gets a fresh instance, so L$0 from one call never leaks into another.
        MaintenanceRedirectCoroutine maintenanceRedirectCoroutine = new MaintenanceRedirectCoroutine(this.$activity, continuation);
        maintenanceRedirectCoroutine.L$0 = value;
        return maintenanceRedirectCoroutine;
    }

    @Override
    public final Object invoke(Object action, Object continuation) {
        // The first argument must be a MaintenanceAction, otherwise the cast throws
        // ClassCastException.
        return ((MaintenanceRedirectCoroutine) create((MaintenanceAction) action, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        MaintenanceAction clickListenerHolder = (MaintenanceAction) this.L$0;
        MaintenanceActivity maintenanceActivity = this.$activity;
        // Load only closes the screen, Refresh restarts from splash,
        // and any other type does nothing.
        if (clickListenerHolder instanceof Load) {
            maintenanceActivity.finish();
        } else if (clickListenerHolder instanceof Refresh) {
            // Restart from the splash screen, clearing the activities above it.
            Intent intent = new Intent(maintenanceActivity, SplashActivityV2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            maintenanceActivity.startActivity(intent);
            // Finishing after the start keeps the maintenance screen off the back stack.
            maintenanceActivity.finish();
        }
        // Never suspends and always completes with Unit.
        return Unit.INSTANCE;
    }
}
