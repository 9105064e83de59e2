/*
 * Coroutine body that sets the title of the bridge's host activity to a string captured at
 * construction.
 */
package app.course;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CourseTitleSetter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CourseJsBridge host;
    /**
     * Fixed per instance; create copies it, so every run of this lambda sets the same text.
     */
    public final String title;

    public CourseTitleSetter(CourseJsBridge webInterface, String title, Continuation continuation) {
        super(2, continuation);
        this.host = webInterface;
        this.title = title;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CourseTitleSetter(this.host, this.title, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Builds a fresh instance for the completion, runs the body once and returns Unit.
        CourseTitleSetter courseTitleSetter = (CourseTitleSetter) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        courseTitleSetter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The title is passed as given, with no null or empty check here.
        this.host.activity.setTitle(this.title);
        return Unit.INSTANCE;
    }
}
