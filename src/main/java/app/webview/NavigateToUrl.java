package app.webview;

import analytics.events.FirebaseEventLogger;
import analytics.events.SearchContentTapEvent;

import app.analytics.FirebaseAnalyticsHolder;

public final class NavigateToUrl extends fd.i_2 implements md.n_2 {
    public final String $target;
    public final WebBridge this$0;

    public NavigateToUrl(WebBridge webBridge, dd.d_2 completion, String str) {
        super(2, completion);
        this.$target = str;
        this.this$0 = webBridge;
    }

    @Override
    public final dd.d_2 create(Object value, dd.d_2 completion) {
        return new NavigateToUrl(this.this$0, completion, this.$target);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        NavigateToUrl lambda = (NavigateToUrl) create(scope, (dd.d_2) completion);
        Zc.y_2 unit = Zc.y_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ed.a_2 coroutineSuspended = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(result);
        this.this$0.webView.evaluateJavascript("document.location = '" + this.$target + "' ;", null);
        FirebaseEventLogger.INSTANCE.prepare();
        FirebaseEventLogger.log(FirebaseAnalyticsHolder.getAnalytics(), SearchContentTapEvent.INSTANCE);
        return Zc.y_2.a;
    }
}
