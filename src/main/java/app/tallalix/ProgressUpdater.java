/*
 * Coroutine body that pushes a fractional progress value to the loading indicator of the hosting
 * ReviewActivity. create and invoke make a fresh copy carrying the same fragment and progress for
 * each run. invokeSuspend then rethrows a failed incoming result and updates the indicator.
 * Nothing happens when the activity is not a ReviewActivity or no indicator is found.
 */
package app.tallalix;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import executor.CoroutineUtils;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.download.ReviewActivity;
import app.permission3.PermissionDialogs;
import app.player.ui.LoadingDialogFragment;

public final class ProgressUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Scaled by 100 and truncated toward zero, so 0.5 shows 50 and 0.999 shows 99.
     */
    public final float progress;
    public final SelbeRoWordFragment this$0;

    public ProgressUpdater(SelbeRoWordFragment selbeRoWordFragment, float progress, Continuation continuation) {
        super(2, continuation);
        this.this$0 = selbeRoWordFragment;
        this.progress = progress;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ProgressUpdater(this.this$0, this.progress, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProgressUpdater) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        FragmentActivity activity = this.this$0.getActivity();
        // getActivity is null while the fragment is detached; the instanceof test also yields null
        // then, since null is never an instance.
        ReviewActivity reviewActivity = activity instanceof ReviewActivity ? (ReviewActivity) activity : null;
        if (reviewActivity != null) {
            LoadingDialogFragment findIndicator = PermissionDialogs.findIndicator(reviewActivity, false);
            if (findIndicator != null) {
                // Made visible on every run, so an indicator hidden earlier is shown again before
                // its value changes.
                findIndicator.getProgressView().setVisibility(View.VISIBLE);
                findIndicator.getProgressView().setProgress((int) (this.progress * 100));
            }
        }
        return Unit.INSTANCE;
    }
}
