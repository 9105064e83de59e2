/*
 * Coroutine body that reads the course access token from the host's UserDataStore key-value store
 * and hands it to the page by calling setAccessTokenCallback in the host activity's WebView. The
 * host bridge is the only state it keeps between create and the run.
 */
package app.course;

import android.webkit.WebView;

import org.json.JSONObject;

import app.storage2.UserDataStore;
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.browser.EvaluationCallback;

public final class CourseAccessTokenJs extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CourseJsBridge host;

    public CourseAccessTokenJs(CourseJsBridge webInterface, Continuation continuation) {
        super(2, continuation);
        this.host = webInterface;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CourseAccessTokenJs(this.host, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Builds a fresh instance through create and runs its body once; whatever invokeSuspend
        // returns is dropped and Unit is returned.
        CourseAccessTokenJs courseAccessTokenJs = (CourseAccessTokenJs) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        courseAccessTokenJs.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        UserDataStore accessTokenStore = this.host.getUserDataStore();
        accessTokenStore.getClass();
        // Read afresh on each run, so a token saved between runs is picked up.
        String string = accessTokenStore.kvStore.getString(RepositoryKvStore.DataKeys.CourseAccessToken, "");
        WebView webView = this.host.activity.webView;
        if (webView != null) {
            // JSONObject.quote escapes and double-quotes the token, so it reaches the script as a
            // string literal: the token ab"c is sent as "ab\"c". With a null WebView nothing is
            // sent and no error is raised.
            webView.evaluateJavascript("setAccessTokenCallback(" + JSONObject.quote(String.valueOf(string)) + ");", new EvaluationCallback(11));
        }
        return Unit.INSTANCE;
    }
}
