/*
 * Runs flush on the held SyncingBookStore as a one-step coroutine body that finishes with Unit and
 * never suspends. The coroutine machinery calls invoke with a scope and a continuation, and invoke
 * builds a fresh instance through create and then runs invokeSuspend on it.
 */
package app.coroutines;

import app.bookshelf.SyncingBookStore;

import executor.CoroutineUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FlushTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SyncingBookStore holder;

    public FlushTask(SyncingBookStore holder, Continuation continuation) {
        // Arity 2 matches the two Function2 arguments, the scope and the continuation.
        super(2, continuation);
        this.holder = holder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope value is ignored, and each start gets its own copy bound to the same store.
        return new FlushTask(this.holder, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FlushTask) this.create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(object);
        // The result check comes first, so flush runs only when the coroutine starts normally.
        this.holder.flush();
        return Unit.INSTANCE;
    }
}
