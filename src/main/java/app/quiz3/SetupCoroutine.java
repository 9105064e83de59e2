/*
 * Coroutine body that prepares a DictationFragment in one pass, without suspending: it shows the
 * keyboard and then calls the fragment's onSpeed1Clicked handler.
 */
package app.quiz3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SetupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DictationFragment this$0;

    /**
     * Captures the fragment so that each instance made by create() acts on the same one.
     */
    public SetupCoroutine(DictationFragment dictationFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = dictationFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SetupCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SetupCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object object = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        int defaultIndex = DictationFragment.ZERO;
        // The keyboard comes first, then the speed handler. A failed resume result has already
        // been rethrown above, so neither runs in that case.
        this.this$0.showKeyboard();
        this.this$0.onSpeed1Clicked();
        return Unit.INSTANCE;
    }
}
