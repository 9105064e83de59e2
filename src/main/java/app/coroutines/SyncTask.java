/*
 * Runs refresh on the held SkuListViewModel as a one-step coroutine body that returns Unit without
 * suspending. invoke creates a fresh instance through create with the same view model and runs
 * invokeSuspend on it.
 */
package app.coroutines;

import app.bookshelf.SkuListViewModel;

import executor.CoroutineUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SyncTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SkuListViewModel holder;

    public SyncTask(SkuListViewModel holder, Continuation continuation) {
        // Arity 2 corresponds to the scope and continuation arguments.
        super(2, continuation);
        this.holder = holder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope argument is unused, and only the view model carries over.
        return new SyncTask(this.holder, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SyncTask) this.create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(object);
        // This runs only after the result check passes.
        this.holder.refresh();
        return Unit.INSTANCE;
    }
}
