package app.webview;

import app.browser.ErrorReportCallback;

public final class RemoveLoading extends fd.i_2 implements md.n_2 {
    public final WebBridge this$0;
    public final Exception $e;

    public RemoveLoading(WebBridge webBridge, Exception exc, dd.d_2 completion) {
        super(2, completion);
        this.this$0 = webBridge;
        this.$e = exc;
    }

    @Override
    public final dd.d_2 create(Object value, dd.d_2 completion) {
        return new RemoveLoading(this.this$0, this.$e, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        RemoveLoading lambda = (RemoveLoading) create(scope, (dd.d_2) completion);
        Zc.y_2 unit = Zc.y_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ed.a_2 coroutineSuspended = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(result);
        WebBridge bridge = this.this$0;
        bridge.webView.evaluateJavascript("removeLoading();", new ErrorReportCallback(bridge, this.$e, 1));
        return Zc.y_2.a;
    }
}
