package app.lanbelix.viewflow;

import java.util.Date;

import jp.co.valnerio.lanbelix.domain.entity.AnalyticsCountType;
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity;

import timber.log.Timber;

import app.util4.DialogUtils;
import app.quiz2.ObmeVioManager;

public final class RecordTakeQuizTask extends fd.i_2 implements md.n_2 {
    public final QuizActivity activity;

    /**
     * A fresh task is built per call, holding the same activity.
     */
    public RecordTakeQuizTask(QuizActivity activity, dd.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final dd.d_2 create(Object obj, dd.d_2 continuation) {
        return new RecordTakeQuizTask(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecordTakeQuizTask) create((Ce.A_2) obj, (dd.d_2) obj2)).invokeSuspend(Zc.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ed.a_2 coroutineSingletons = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(obj);
        // The history manager is taken from the activity's app delegate when the task runs, not
        // when it is created.
        BaseGuidanceActivity baseGuidanceActivity = this.activity;
        ObmeVioManager historyManager = baseGuidanceActivity.getAppDelegate().getObmeVioManager();
        Date date = new Date();
        Exception exception;
        // Any exception from recording is caught and logged, so a failed count never ends the task
        // with an error.
        try {
            historyManager.analyticsCounter.record(date, AnalyticsCountType.TAKE_QUIZ);
            exception = null;
        } catch (Exception e) {
            exception = e;
            Timber.a.e(exception);
        }
        // The error dialog is shown after the try block and only when recording threw.
        if (exception != null) {
            DialogUtils.showError(baseGuidanceActivity, exception, UnitLambda.ACTION_20);
        }
        return Zc.y_2.a;
    }
}
