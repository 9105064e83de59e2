/*
 * Runs refresh on the held AudioLibraryViewModel as a one-step coroutine body that returns Unit
 * without suspending. Each invoke goes through create, which builds a new instance sharing the
 * same view model, and then runs invokeSuspend on that instance.
 */
package app.coroutines;

import app.bookshelf.AudioLibraryViewModel;

import executor.CoroutineUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RefreshTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioLibraryViewModel holder;

    public RefreshTask(AudioLibraryViewModel holder, Continuation continuation) {
        // Arity 2 covers the scope and continuation arguments of Function2.
        super(2, continuation);
        this.holder = holder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope argument is unused because the body needs only the view model.
        return new RefreshTask(this.holder, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RefreshTask) this.create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(object);
        // This runs after the result check, so a failed resume never reaches refresh.
        this.holder.refresh();
        return Unit.INSTANCE;
    }
}
