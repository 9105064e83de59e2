/*
 * Coroutine body that moves the dictation shown by a WebQuizBridge into its skip phase and then
 * shows feedback, without suspending.
 */
package app.quiz3;

import app.dictation.DictationModel;
import app.dictation.DictationPhase;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SkipCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebQuizBridge this$0;

    public SkipCoroutine(WebQuizBridge webQuizBridge, Continuation continuation) {
        super(2, continuation);
        this.this$0 = webQuizBridge;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SkipCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SkipCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // The bridge's getView() supplies the DictationFragment whose state and feedback are
        // changed.
        DictationFragment dictationFragment = this.this$0.getView();
        DictationModel dictationStateX = dictationFragment.getDictationState();
        // getClass() on the state acts as a null check: a missing state throws
        // NullPointerException before the phase is set.
        dictationStateX.getClass();
        // The phase is set before showFeedback, so feedback is shown with the state already at
        // SKIP.
        dictationStateX.setPhase(DictationPhase.SKIP);
        dictationFragment.showFeedback();
        return Unit.INSTANCE;
    }
}
