/*
 * Shows download progress on the loading dialog of the host fragment's activity, in a one-step
 * coroutine body that returns Unit. It works only when that activity is a ReviewActivity and
 * PermissionDialogs.findIndicator finds a LoadingDialogFragment. In that case it makes the
 * progress view visible and sets a whole-number percentage from the stored fraction.
 */
package app.selbero;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.download.ReviewActivity;
import app.permission3.PermissionDialogs;
import app.player.ui.LoadingDialogFragment;

import executor.CoroutineUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ProgressUpdateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelbeRoFragment host;
    /**
     * A fraction that is multiplied by 100 before display, so 1.0 corresponds to 100.
     */
    public final float progress;

    public ProgressUpdateTask(SelbeRoFragment host, float progress, Continuation continuation) {
        super(2, continuation);
        this.host = host;
        this.progress = progress;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The progress value is copied along with the host, so every run shows the value fixed at
        // creation.
        return new ProgressUpdateTask(this.host, this.progress, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ProgressUpdateTask) this.create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        FragmentActivity activity = this.host.getActivity();
        // A detached fragment gives a null activity and any other activity type fails the
        // instanceof test, and both end the run with no change.
        ReviewActivity reviewActivity = activity instanceof ReviewActivity ? (ReviewActivity) activity : null;
        if (reviewActivity != null) {
            // The false argument is passed through as is, and a null result means no dialog is
            // present, so nothing is updated.
            LoadingDialogFragment loadingDialogFragmentFindIndicator = PermissionDialogs.findIndicator(reviewActivity, false);
            if (loadingDialogFragmentFindIndicator != null) {
                // The view is made visible on every update, so it shows even if it was hidden
                // before.
                loadingDialogFragmentFindIndicator.getProgressView().setVisibility(View.VISIBLE);
                // The int cast truncates toward zero: 0.456 becomes 45.6 and then 45, and 0.999
                // becomes 99, so 100 appears only at exactly 1.0.
                loadingDialogFragmentFindIndicator.getProgressView().setProgress((int) (this.progress * 100));
            }
        }
        return Unit.INSTANCE;
    }
}
