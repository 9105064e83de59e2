/*
 * Exception handler for view-model coroutines that logs the throwable under a tag picked by kind.
 * It then starts a follow-up coroutine in the view model's scope. Kind 0 runs an
 * ErrorStateUpdater, and any other kind emits a load failure.
 */
package app.coupon3;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import timber.log.Timber;

public final class UserStatusErrorHandler extends AbstractCoroutineContextElement
        implements CoroutineExceptionHandler {
    public final int kind;
    public final CouponViewModel viewModel;

    public UserStatusErrorHandler(CouponViewModel viewModel, int kind) {
        // It is registered under CoroutineExceptionHandler.Key so that coroutine builders find it
        // in the context.
        super(CoroutineExceptionHandler.Key);
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        switch (kind) {
            case 0:
                Timber.Forest.tag("onChangeUserStatus");
                Timber.Forest.e(throwable);
                // Without removing the Job key, the failed coroutine's Job would become the new
                // launch's parent, and since that job has failed the follow-up would be cancelled
                // at once. Minus the key, the follow-up is parented by the view-model scope's job
                // instead.
                BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel),
                        context.minusKey(Job.Key),
                        CoroutineStart.DEFAULT,
                        (scope, continuation) -> new ErrorStateUpdater(this.viewModel, throwable).invoke(scope, continuation));

                break;
            default:
                Timber.Forest.tag("lanbelixUserAPI");
                Timber.Forest.e(throwable);
                BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel),
                        context.minusKey(Job.Key),
                        CoroutineStart.DEFAULT,
                        (scope, continuation) -> EmitLoadFailureKt.emitLoadFailure(this.viewModel, throwable, continuation));
        }
    }
}
