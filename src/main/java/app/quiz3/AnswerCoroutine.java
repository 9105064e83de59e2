/*
 * Coroutine body that finishes a recorded answer for the owning QuizRecordFragment in one pass,
 * without suspending. It takes the fragment's recorder. If there is none, it shows a warning alert
 * on the quiz activity. Otherwise it marks the fragment answered with the recorder's overall
 * score, stops the recorder, and attaches the recorder's result JSON to the first selection entry.
 */
package app.quiz3;

import app.speech.SpeechEvaluator;
import app.model.AppConfig;
import app.model.Logger;
import app.permission3.ConfirmOption;
import app.permission3.ErrorCode;
import app.permission3.LogLevel2;
import java.util.List;
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity;
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.common.AppHelpers;

public final class AnswerCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final QuizRecordFragment this$0;

    public AnswerCoroutine(QuizRecordFragment quizRecordFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = quizRecordFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new AnswerCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((AnswerCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before any UI work runs.
        kotlin.ResultKt.throwOnFailure(result);
        SpeechEvaluator recorder = this.this$0.getRecorder();
        // With no recorder there is no score or result to store, so only the alert is shown, and
        // nothing at all happens if the fragment also has no activity.
        if (recorder == null) {
            QuizActivity activity = this.this$0.getQuizActivity();
            if (activity != null) {
                Logger region = AppConfig.defaultRegion;
                String message = AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.bookQuizAIEngineNotFound);
                app.util4.DialogUtils.showAlert(activity, new Exception(message), ConfirmOption.DEFAULT);
            }
        } else {
            this.this$0.setRecordState(QuizViewState.ANSWERED, new Integer(recorder.overallScore));
            recorder.stop();
            // getSelections() must hold at least one entry, because the result JSON always goes to
            // index 0 and an empty list throws IndexOutOfBoundsException.
            String resultJson = recorder.resultJson;
            ((QuizSelectionAndAnserEntity) ((List) this.this$0.getSelections()).get(0)).addOptionJsonStringObject(resultJson);
        }
        return Unit.INSTANCE;
    }
}
