/*
 * Coroutine body that records one TAKE_QUIZ analytics count, stamped with the current time,
 * through the activity's app delegate. A failure while recording is logged with Timber and shown
 * to the user in an error dialog on the same activity; the coroutine itself still completes
 * normally. invoke creates a fresh instance for the same activity and runs it at once.
 */
package app.lanbelix.viewflow;

import executor.CoroutineUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.Date;

import jp.co.valnerio.lanbelix.domain.entity.AnalyticsCountType;
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity;

import timber.log.Timber;

import app.util4.DialogUtils;
import app.quiz2.ObmeVioManager;

public final class RecordTakeQuizTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QuizActivity activity;

    public RecordTakeQuizTask(QuizActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RecordTakeQuizTask(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RecordTakeQuizTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        BaseGuidanceActivity baseGuidanceActivity = this.activity;
        // Fetched outside the try, so an exception from getAppDel() or getUserAnalyticsService()
        // is not caught and reaches the coroutine.
        ObmeVioManager historyManager = baseGuidanceActivity.getAppDel().getUserAnalyticsService();
        Date date = new Date();
        Exception exception;
        try {
            historyManager.getAnalyticsStore().record(date, AnalyticsCountType.TAKE_QUIZ);
            exception = null;
        } catch (Exception e) {
            exception = e;
            Timber.e(exception);
        }
        if (exception != null) {
            DialogUtils.showError(baseGuidanceActivity, exception, (kotlin.jvm.functions.Function0) UnitLambda.EMPTY_20);
        }
        return Unit.INSTANCE;
    }
}
