/*
 * Coroutine body that relabels a QuizActivity's finish menu item to "中断". invoke creates a fresh
 * instance bound to the same activity and runs invokeSuspend at once with Unit.
 */
package app.lanbelix.viewflow;

import executor.CoroutineUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import android.view.MenuItem;

import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity;

public final class QuizInterruptTitleTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QuizActivity activity;

    public QuizInterruptTitleTask(QuizActivity activity, Continuation continuation) {
        // Arity 2 matches the scope and continuation that invoke passes to create.
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new QuizInterruptTitleTask(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((QuizInterruptTitleTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If this throws for the resumed result, the title stays unchanged.
        CoroutineUtils.throwOnFailure(result);
        MenuItem menuItem = this.activity.finishMenuItem;
        // While finishMenuItem is null the call does nothing and raises no error.
        if (menuItem != null) {
            menuItem.setTitle("中断");
        }
        return Unit.INSTANCE;
    }
}
