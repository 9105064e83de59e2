/*
 * Suspend lambda that pushes a course's favorite change into the browser page and then reports an
 * error. It escapes the course id and calls the page's updateFavorite with the inverted flag, then
 * processingFavoriteEnd. The stored exception is shown only when the host's activity is the tab
 * bar activity. Results of both scripts go to EvaluationCallback id 11, which discards them.
 */
package app.browser;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import androidx.fragment.app.FragmentActivity;

import app.util4.DialogUtils;

import executor.CoroutineUtils;

import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2;

public final class UpdateFavoriteScript extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean favorite;
    public final BrowserFragment host;
    public final String courseId;
    public final Exception error;

    public UpdateFavoriteScript(boolean favorite, String courseId, BrowserFragment browserFragment, Exception exc, Continuation continuation) {
        super(2, continuation);
        this.favorite = favorite;
        this.courseId = courseId;
        this.host = browserFragment;
        this.error = exc;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UpdateFavoriteScript(this.favorite, this.courseId, this.host, this.error, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((UpdateFavoriteScript) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        String courseIdLiteral = escapeJsString(this.courseId);
        // The flag is inverted: favorite true with course id a'b produces updateFavorite('a\'b',
        // false);.
        this.host.getBrowserView().evaluateJavascript("updateFavorite('" + courseIdLiteral + "', " + (this.favorite ? "false" : "true") + ");", new EvaluationCallback(11));
        this.host.getBrowserView().evaluateJavascript("processingFavoriteEnd('" + courseIdLiteral + "');", new EvaluationCallback(11));
        FragmentActivity activity = this.host.getActivity();
        // A null activity or an activity of another type skips the error dialog.
        if (!(activity instanceof LanbelixTabBarViewControllerActivityV2)) {
            activity = null;
        }
        LanbelixTabBarViewControllerActivityV2 tabBarActivity = (LanbelixTabBarViewControllerActivityV2) activity;
        if (tabBarActivity != null) {
            DialogUtils.showError(tabBarActivity, this.error, SingletonProvider.unitProviderA);
        }
        return Unit.INSTANCE;
    }

    /** Escapes a value for use inside a single-quoted JavaScript string. */
    private static String escapeJsString(String value) {
        // A null id stays null, and string concatenation turns it into the text null inside the
        // quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are replaced first so the backslashes added by later replacements are not
        // doubled; for example a\b'c becomes a\\b\'c.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
