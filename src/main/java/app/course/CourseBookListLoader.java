/*
 * Coroutine body that routes a book list link by its url. A url containing go_study hands the
 * captured books to the activity's selectSku. Any other url is stored as the activity's nextPath
 * before CourseUnitListActivity is launched with startWithExtras. All three captured values are
 * fixed at construction and copied by create.
 */
package app.course;

import android.content.Intent;

import java.util.List;

import callback.IndexedCallback;
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseBookListActivity;
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CourseBookListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CourseBookListActivity activity;
    public final String url;
    /**
     * Raw list forwarded unchanged to selectSku; read only on the go_study branch.
     */
    public final List books;

    public CourseBookListLoader(String url, CourseBookListActivity activity, List books, Continuation continuation) {
        super(2, continuation);
        this.url = url;
        this.activity = activity;
        this.books = books;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CourseBookListLoader(this.url, this.activity, this.books, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Creates a fresh instance bound to the completion and runs it once, returning Unit
        // whatever the body yields.
        CourseBookListLoader courseBookListLoader = (CourseBookListLoader) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        courseBookListLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Case-sensitive substring test anywhere in the url: both .../go_study/1 and
        // .../x?next=go_study match, but GO_STUDY does not. A null url throws
        // NullPointerException.
        if (this.url.contains("go_study")) {
            CourseBookListActivity courseBookListActivity = this.activity;
            // IndexedCallback(…, 29) goes to selectSku. nextPath is left unchanged on this
            // branch.
            courseBookListActivity.selectSku(this.books, new IndexedCallback(courseBookListActivity, 29));
        } else {
            CourseBookListActivity courseBookListActivity = this.activity;
            // Assigned before startWithExtras, so nextPath already holds this url when the
            // launch runs.
            courseBookListActivity.nextPath = this.url;
            courseBookListActivity.startWithExtras(new Intent(courseBookListActivity, CourseUnitListActivity.class));
        }
        return Unit.INSTANCE;
    }
}
