/*
 * Runs a coroutine body that calls the page's removeLoading() script on the bridge's web view.
 * create() carries the bridge and the captured exception into a fresh instance, and invoke() runs
 * it through to Unit.
 */
package app.webview;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import executor.CoroutineUtils;

import app.browser.ErrorReportCallback;

public final class RemoveLoading extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebBridge this$0;
    public final Exception $e;

    public RemoveLoading(WebBridge webBridge, Exception exc, Continuation completion) {
        super(2, completion);
        this.this$0 = webBridge;
        this.$e = exc;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RemoveLoading(this.this$0, this.$e, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        RemoveLoading lambda = (RemoveLoading) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        WebBridge bridge = this.this$0;
        // The script's result goes to an ErrorReportCallback built from the bridge, the captured
        // exception and 1. evaluateJavascript returns before the script runs, so the callback
        // fires later.
        bridge.getWebView().evaluateJavascript("removeLoading();", new ErrorReportCallback(bridge, this.$e, 1));
        return Unit.INSTANCE;
    }
}
