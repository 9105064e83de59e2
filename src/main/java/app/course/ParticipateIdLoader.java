/*
 * Coroutine body that reads the CourseParticipateId value from the app repository's key-value
 * store, reached through the host activity's appInstance(). It passes the value to the page by
 * calling getParticipateIdCallback in the host's WebView.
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

public final class ParticipateIdLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CourseJsBridge host;

    public ParticipateIdLoader(CourseJsBridge webInterface, Continuation continuation) {
        super(2, continuation);
        this.host = webInterface;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ParticipateIdLoader(this.host, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Creates a fresh instance for the completion and runs it once; the body's result is
        // dropped and Unit returned.
        ParticipateIdLoader courseJsBridge = (ParticipateIdLoader) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        courseJsBridge.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Read afresh on each run, so the latest stored value is sent.
        String participateId = this.host.activity.appInstance().getRepository().getKvStore().getString(RepositoryKvStore.DataKeys.CourseParticipateId, "");
        WebView webView = this.host.activity.webView;
        if (webView != null) {
            // JSONObject.quote makes the id a quoted, escaped JS string; unlike the token scripts,
            // this one has no trailing semicolon. With no WebView nothing is sent.
            webView.evaluateJavascript("getParticipateIdCallback(" + JSONObject.quote(String.valueOf(participateId)) + ")", new EvaluationCallback(11));
        }
        return Unit.INSTANCE;
    }
}
