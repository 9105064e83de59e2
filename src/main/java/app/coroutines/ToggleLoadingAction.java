/*
 * Marks a loading flag and then fires a UI action, as a one-step coroutine body. It sets the
 * shared MutableState to true and then calls the stored Function1 with UiActionRefresh.INSTANCE.
 * invoke builds a fresh instance through create and runs invokeSuspend, which returns Unit.
 */
package app.coroutines;

import app.bookshelf.UiActionRefresh;

import executor.CoroutineUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;

public final class ToggleLoadingAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 action;
    public final MutableState loading;

    public ToggleLoadingAction(Function1 action, MutableState loading, Continuation continuation) {
        super(2, continuation);
        this.action = action;
        this.loading = loading;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ToggleLoadingAction(this.action, this.loading, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ToggleLoadingAction) this.create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // The flag is set before the action runs, so readers of the state already see true while
        // the action executes. This body never sets it back to false.
        this.loading.setValue(Boolean.TRUE);
        // The action always receives the UiActionRefresh singleton and never any other value.
        this.action.invoke(UiActionRefresh.INSTANCE);
        return Unit.INSTANCE;
    }
}
