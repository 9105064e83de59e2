/*
 * Runs a coroutine body that sets an item's favourite state in the search web view to the opposite
 * of $add and then reports the captured exception. It runs two scripts on the fragment's web view,
 * each with an EvaluationCallback(11). It then calls DialogUtils.showError with a no-op action,
 * but only when the fragment's activity is the imported tab-bar activity type. create() copies all
 * four captured values, and invoke() runs the body through to Unit.
 */
package app.webview;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import executor.CoroutineUtils;

import androidx.fragment.app.FragmentActivity;

import app.browser.EvaluationCallback;

import app.util4.DialogUtils;

import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2;

public final class UpdateFavorite extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $add;
    public final String $itemId;
    public final SearchFragment this$0;
    public final Exception $e;

    public UpdateFavorite(boolean add, String itemId, SearchFragment searchFragment, Exception exc, Continuation completion) {
        super(2, completion);
        this.$add = add;
        this.$itemId = itemId;
        this.this$0 = searchFragment;
        this.$e = exc;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UpdateFavorite(this.$add, this.$itemId, this.this$0, this.$e, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        UpdateFavorite lambda = (UpdateFavorite) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // The script receives the opposite of $add. With add true and item 42, it runs
        // updateFavorite('42', false); and then processingFavoriteEnd('42');.
        String state = this.$add ? "false" : "true";
        this.this$0.getSearchWebView().evaluateJavascript("updateFavorite('" + this.$itemId + "', " + state + ");", new EvaluationCallback(11));
        this.this$0.getSearchWebView().evaluateJavascript("processingFavoriteEnd('" + this.$itemId + "');", new EvaluationCallback(11));
        FragmentActivity fragmentActivity = this.this$0.getActivity();
        LanbelixTabBarViewControllerActivityV2 activity;
        // A null activity, as when the fragment is detached, or an activity of any other type
        // skips the error dialog.
        if (fragmentActivity instanceof LanbelixTabBarViewControllerActivityV2) {
            activity = (LanbelixTabBarViewControllerActivityV2) fragmentActivity;
        } else {
            activity = null;
        }
        if (activity != null) {
            DialogUtils.showError(activity, this.$e, (kotlin.jvm.functions.Function0) ConstantAction.Companion.getNoOpSecond());
        }
        return Unit.INSTANCE;
    }
}
