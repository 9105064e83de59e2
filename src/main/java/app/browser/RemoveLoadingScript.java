/*
 * Suspend lambda that, when run in a coroutine, asks the bridge's WebView to call the page's
 * removeLoading() and hands the stored exception to an ErrorReportCallback. That callback shows
 * the exception once the script returns. create copies the captured bridge and exception onto a
 * new continuation, and invoke chains create with invokeSuspend.
 */
package app.browser;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import executor.CoroutineUtils;

public final class RemoveLoadingScript extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BrowserJsBridge owner;
    public final Exception error;

    public RemoveLoadingScript(BrowserJsBridge bridge, Exception exc, Continuation continuation) {
        super(2, continuation);
        this.owner = bridge;
        this.error = exc;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RemoveLoadingScript(this.owner, this.error, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RemoveLoadingScript) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        BrowserJsBridge bridge = this.owner;
        // Mode 0 makes the callback cast its owner to BrowserJsBridge and show the stored error
        // on that bridge's activity.
        bridge.webView.evaluateJavascript("removeLoading();", new ErrorReportCallback(bridge, this.error, 0));
        return Unit.INSTANCE;
    }
}
