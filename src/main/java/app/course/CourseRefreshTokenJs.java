/*
 * Coroutine body that reads the stored course refresh token from the host's CourseDataStore
 * key-value store. It passes the token to the page through getRefreshTokenCallback in the host
 * activity's WebView. It mirrors CourseAccessTokenJs but uses a different store, key and script
 * function.
 */
package app.course;

import android.webkit.WebView;

import org.json.JSONObject;

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.browser.EvaluationCallback;
import app.coursedata.CourseDataStore;

public final class CourseRefreshTokenJs extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CourseJsBridge host;

    public CourseRefreshTokenJs(CourseJsBridge webInterface, Continuation continuation) {
        super(2, continuation);
        this.host = webInterface;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CourseRefreshTokenJs(this.host, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Creates a fresh instance for the completion and runs it once; the body's return value is
        // dropped in favour of Unit.
        CourseRefreshTokenJs courseRefreshTokenJs = (CourseRefreshTokenJs) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        courseRefreshTokenJs.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CourseDataStore refreshTokenStore = this.host.getCourseDataStore();
        refreshTokenStore.getClass();
        // Read afresh on each run, so the latest stored refresh token is sent.
        String string = refreshTokenStore.kvStore.getString(RepositoryKvStore.DataKeys.CourseRefreshToken, "");
        WebView webView = this.host.activity.webView;
        if (webView != null) {
            // JSONObject.quote makes the token a quoted, escaped JS string, so the token ab"c is
            // sent as "ab\"c". When the WebView is null nothing is sent.
            webView.evaluateJavascript("getRefreshTokenCallback(" + JSONObject.quote(String.valueOf(string)) + ");", new EvaluationCallback(11));
        }
        return Unit.INSTANCE;
    }
}
