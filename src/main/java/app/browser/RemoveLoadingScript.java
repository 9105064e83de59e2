package app.browser;

import Ce.A_2;

import Zc.y_2;

import executor.CoroutineUtils;

public final class RemoveLoadingScript extends fd.i_2 implements md.n_2 {
    public final BrowserJsBridge owner;
    public final Exception error;

    public RemoveLoadingScript(BrowserJsBridge bridge, Exception exc, dd.d_2 continuation) {
        super(2, continuation);
        this.owner = bridge;
        this.error = exc;
    }

    @Override
    public final dd.d_2 create(Object obj, dd.d_2 continuation) {
        // The same bridge and error go into the new instance; the launch argument is ignored.
        BrowserJsBridge bridge = this.owner;
        Exception exc = this.error;
        return new RemoveLoadingScript(bridge, exc, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RemoveLoadingScript) create((A_2) obj, (dd.d_2) obj2)).invokeSuspend(y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = ed.a_2.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        BrowserJsBridge bridge = this.owner;
        // Mode 0 makes the callback cast its owner to BrowserJsBridge and show the stored error
        // on that bridge's activity.
        bridge.webView.evaluateJavascript("removeLoading();", new ErrorReportCallback(bridge, this.error, 0));
        return y_2.a;
    }
}
