/*
 * Coroutine body bound to one CourseQuizActivity that clears the on-screen indicator and then
 * opens the retry-or-discard alert. The coroutine scope it is invoked with is not kept.
 */
package app.course;

import app.permission3.PermissionDialogs;
import app.util4.DialogUtils;
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseQuizActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Asks whether to retry saving the quiz scoring data after a failed save. The user's choice goes
 * to QuizCallbackLambda(…, 1).
 */
public final class CourseQuizLoginErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CourseQuizActivity activity;

    public CourseQuizLoginErrorHandler(CourseQuizActivity courseQuizActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = courseQuizActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Only the activity is copied; the scope argument is ignored.
        return new CourseQuizLoginErrorHandler(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CourseQuizLoginErrorHandler courseQuizLoginErrorHandler = (CourseQuizLoginErrorHandler) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        courseQuizLoginErrorHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CourseQuizActivity courseQuizActivity = this.activity;
        // Runs before the alert, so the indicator is gone by the time the dialog is requested.
        PermissionDialogs.dismissIndicator(courseQuizActivity);
        // The one-item list holds the retry choice (はい, rerun the save) and the separate string
        // holds the discard choice (いいえ, drop the scoring data). The title reports that the save
        // failed, and the message asks the user to check the network first.
        DialogUtils.showChoiceAlert(this.activity, "採点データ保存失敗", "ネットワークが有効なことを確認して、採点データの保存を再度試みますか", java.util.Collections.singletonList("はい（保存の再実行）"), "いいえ（採点データの破棄）", new QuizCallbackLambda(courseQuizActivity, 1));
        return Unit.INSTANCE;
    }
}
