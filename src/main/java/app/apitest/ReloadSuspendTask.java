/*
 * Coroutine body that reconfigures the host ApiUrlFragment's action bar and then finishes. invoke
 * goes through create to build a fresh copy bound to the given continuation and runs invokeSuspend
 * on that copy at once, so each launch gets its own instance. invokeSuspend rethrows a failed
 * incoming result before it touches the fragment.
 */
package app.apitest;

import coroutine.CoroutineScope;

import kotlinbase.Unit;

import functions.Function2;

import coroutineimpl.SuspendLambda;

import coroutinecontext.Continuation;

import coroutineintrinsics.CoroutineSingletons;

import executor.CoroutineUtils;

public final class ReloadSuspendTask extends SuspendLambda implements Function2 {
    public final ApiUrlFragment host;

    public ReloadSuspendTask(ApiUrlFragment apiUrlFragment, Continuation continuation) {
        // 2 is the lambda's arity: the scope and the continuation.
        super(2, continuation);
        this.host = apiUrlFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReloadSuspendTask(this.host, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReloadSuspendTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        this.host.configureActionBar();
        return Unit.INSTANCE;
    }
}
