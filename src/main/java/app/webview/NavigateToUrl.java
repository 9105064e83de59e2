/*
 * Runs a coroutine body that sends the bridge's web view to a target location by script and logs a
 * search-content tap event. create() rebuilds it with the captured bridge and target, and invoke()
 * runs it straight through to Unit.
 */
package app.webview;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import executor.CoroutineUtils;

import analytics.events.FirebaseEventLogger;
import analytics.events.SearchContentTapEvent;

import app.analytics.FirebaseAnalyticsHolder;

public final class NavigateToUrl extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $target;
    public final WebBridge this$0;

    public NavigateToUrl(WebBridge webBridge, Continuation completion, String target) {
        super(2, completion);
        this.$target = target;
        this.this$0 = webBridge;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new NavigateToUrl(this.this$0, completion, this.$target);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        NavigateToUrl lambda = (NavigateToUrl) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // The target is placed between single quotes, so target abc gives document.location =
        // 'abc' ;. The null callback discards the result. The event is logged as soon as the
        // script is queued, because evaluateJavascript returns without waiting for the script to
        // run.
        this.this$0.getWebView().evaluateJavascript("document.location = '" + this.$target + "' ;", null);
        FirebaseEventLogger.initialize();
        FirebaseEventLogger.log(FirebaseAnalyticsHolder.INSTANCE.getAnalytics(), SearchContentTapEvent.EVENT);
        return Unit.INSTANCE;
    }
}
