/*
 * Calls the internal reset of the held SkuActionViewModel as a one-step coroutine body that
 * returns Unit. Each invoke goes through create, which builds a new instance sharing the holder,
 * and then runs invokeSuspend on it.
 */
package app.coroutines;

import app.bookshelf.SkuActionViewModel;

import executor.CoroutineUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ReloadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SkuActionViewModel holder;

    public ReloadTask(SkuActionViewModel holder, Continuation continuation) {
        // Arity 2 matches the scope and continuation passed to invoke.
        super(2, continuation);
        this.holder = holder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Only the holder carries over to the new instance, and the scope value is dropped.
        return new ReloadTask(this.holder, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ReloadTask) this.create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // reset is internal in SkuActionViewModel: Java sees it under the module-mangled name.
        this.holder.reset$lanbelix();
        return Unit.INSTANCE;
    }
}
