/*
 * Coroutine body that finishes a PDFActivity when run. invoke builds a fresh instance through
 * create, keeping the same activity, and runs invokeSuspend with Unit at once.
 */
package app.lanbelix.viewflow;

import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity;

public final class FinishPdfTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PDFActivity activity;

    public FinishPdfTask(PDFActivity activity, kotlin.coroutines.Continuation continuation) {
        // Arity 2 matches the scope-and-continuation pair that invoke receives.
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new FinishPdfTask(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FinishPdfTask) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume value is rethrown here, so finish() is skipped in that case.
        kotlin.ResultKt.throwOnFailure(result);
        this.activity.finish();
        return kotlin.Unit.INSTANCE;
    }
}
