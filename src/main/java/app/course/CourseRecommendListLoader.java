/*
 * Coroutine body for a link tapped on the recommend list. It checks the captured url and, on a
 * match, passes the captured books and a DialogListener bound to the activity to selectSku. Unlike
 * CourseBookListLoader, a non-matching url leads to no navigation and sets no field.
 */
package app.course;

import java.util.List;

import coursecommon.DialogListener;

import jp.co.valnerio.lanbelix.viewcontroller.course.CourseRecommendListActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Starts study with the captured books only when the url contains "go_study".
 */
public final class CourseRecommendListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CourseRecommendListActivity activity;
    public final String url;
    /**
     * Forwarded unchanged to selectSku; unused when the url does not match.
     */
    public final List books;

    public CourseRecommendListLoader(String url, CourseRecommendListActivity activity, List books, Continuation continuation) {
        super(2, continuation);
        this.url = url;
        this.activity = activity;
        this.books = books;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies url, activity and books into a fresh instance; the scope argument is ignored.
        return new CourseRecommendListLoader(this.url, this.activity, this.books, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CourseRecommendListLoader courseRecommendListLoader = (CourseRecommendListLoader) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        courseRecommendListLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Case-sensitive substring test: .../go_study?id=3 matches, .../GO_STUDY does not, and a
        // null url throws NullPointerException.
        if (this.url.contains("go_study")) {
            CourseRecommendListActivity courseRecommendListActivity = this.activity;
            // DialogListener(…, 2) is passed to selectSku together with the captured books.
            courseRecommendListActivity.selectSku(this.books, new DialogListener(courseRecommendListActivity, 2));
        }
        return Unit.INSTANCE;
    }
}
