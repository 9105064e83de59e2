/*
 * Starts two child coroutines for a text field, in a coroutine body that returns after launching
 * them. create saves the scope it receives, and invokeSuspend launches into that scope a Callback
 * linking the TextFieldState to the MessageSink, and then a ScrollCallback linking the same state
 * to the ScrollState. Both launches request UNDISPATCHED start, and the Callback launch comes
 * first.
 */
package app.text;

import coroutines.CoroutineLauncher;

import executor.CoroutineUtils;

import gesture.ScrollState;

import input.TextFieldState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class StateCollectorTask extends SuspendLambda implements Function2 {
    public final TextFieldState state;
    public final MessageSink actions;
    public final ScrollState scrollState;
    /**
     * The scope passed to create, kept for invokeSuspend to launch into.
     */
    public Object scope;

    public StateCollectorTask(TextFieldState state, MessageSink actions, ScrollState scrollState, Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.actions = actions;
        this.scrollState = scrollState;
    }

    @Override
    public final Continuation create(Object coroutineScope, Continuation continuation) {
        StateCollectorTask task = new StateCollectorTask(this.state, this.actions, this.scrollState, continuation);
        // Storing the scope is required because invokeSuspend casts and uses this field, and an
        // instance built without create would launch into a null scope.
        task.scope = coroutineScope;
        return task;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        StateCollectorTask task = (StateCollectorTask) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invoke returns Unit whatever invokeSuspend returns.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;

        // The context argument is null and the trailing 1 is passed through as is. The child's own
        // continuation argument is null because the launcher supplies one.
        CoroutineLauncher.launch(
                scope,
                null,
                CoroutineStart.UNDISPATCHED,
                new Callback(this.state, this.actions, null),
                1
        );

        // The second child shares the same text state but drives scrolling instead of messages.
        CoroutineLauncher.launch(
                scope,
                null,
                CoroutineStart.UNDISPATCHED,
                new ScrollCallback(this.state, this.scrollState, null),
                1
        );

        return Unit.INSTANCE;
    }
}
