/*
 * Runs a coroutine body that navigates to the "confirmPurchaseStatus" route and then cancels the
 * job returned by the view model's getScope(). create() copies the captured NavController and view
 * model into a fresh instance, and invoke() runs it at once. invokeSuspend never suspends, so
 * invoke returns Unit.
 */
package app.search;

import androidx.navigation.NavController;
import androidx.navigation.NavOptionsBuilderKt;
import kotlinx.coroutines.Job;

public final class ConfirmPurchaseStatus extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final NavController $bridge;
    public final PageSelectionViewModel this$0;

    public ConfirmPurchaseStatus(NavController bridge, PageSelectionViewModel pageSelectionViewModel, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.$bridge = bridge;
        this.this$0 = pageSelectionViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ConfirmPurchaseStatus(this.$bridge, this.this$0, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ConfirmPurchaseStatus lambda = (ConfirmPurchaseStatus) create(scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The navigate call is issued before cancel, so cancelling the job cannot undo it. A null
        // job skips the cancellation.
        kotlin.ResultKt.throwOnFailure(result);
        this.$bridge.navigate("confirmPurchaseStatus", NavOptionsBuilderKt.navOptions(ConfirmPurchaseNavOptions.INSTANCE));
        Job scopeLazyHandler = this.this$0.getScope();
        if (scopeLazyHandler != null) {
            scopeLazyHandler.cancel(null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
