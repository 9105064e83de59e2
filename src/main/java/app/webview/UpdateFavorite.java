package app.webview;

import androidx.fragment.app.FragmentActivity;

import app.browser.EvaluationCallback;

import app.util4.DialogUtils;

import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2;

public final class UpdateFavorite extends fd.i_2 implements md.n_2 {
    public final boolean $add;
    public final String $itemId;
    public final SearchFragment this$0;
    public final Exception $e;

    public UpdateFavorite(boolean z, String str, SearchFragment searchFragment, Exception exc, dd.d_2 completion) {
        super(2, completion);
        this.$add = z;
        this.$itemId = str;
        this.this$0 = searchFragment;
        this.$e = exc;
    }

    @Override
    public final dd.d_2 create(Object value, dd.d_2 completion) {
        return new UpdateFavorite(this.$add, this.$itemId, this.this$0, this.$e, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        UpdateFavorite lambda = (UpdateFavorite) create(scope, (dd.d_2) completion);
        Zc.y_2 unit = Zc.y_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ed.a_2 coroutineSuspended = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(result);
        String state = this.$add ? "false" : "true";
        this.this$0.getSearchWebView().evaluateJavascript("updateFavorite('" + this.$itemId + "', " + state + ");", new EvaluationCallback(11));
        this.this$0.getSearchWebView().evaluateJavascript("processingFavoriteEnd('" + this.$itemId + "');", new EvaluationCallback(11));
        FragmentActivity fragmentActivity = this.this$0.getActivity();
        LanbelixTabBarViewControllerActivityV2 activity;
        if (fragmentActivity instanceof LanbelixTabBarViewControllerActivityV2) {
            activity = (LanbelixTabBarViewControllerActivityV2) fragmentActivity;
        } else {
            activity = null;
        }
        if (activity != null) {
            FavoriteErrorCallback callback = FavoriteErrorCallback.INSTANCE;
            DialogUtils.showError(activity, this.$e, callback);
        }
        return Zc.y_2.a;
    }
}
