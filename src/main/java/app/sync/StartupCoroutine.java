/*
 * A suspend lambda that, when run, launches a ToggleVisibilityCoroutine for the StateHolder. It
 * uses the LifecycleScope obtained from that holder, with IoDispatchers.IO combined with the
 * owner's own coroutineContext, and then returns Unit at once without suspending. create makes a
 * fresh instance bound to the given continuation, and invoke runs that instance's body directly.
 */
package app.sync;

import coroutines.CoroutineLauncher;
import coroutines.CoroutineScope;
import coroutines.Dispatchers;

import scheduling.CoroutineDispatcher;
import scheduling.IoDispatchers;

import runtime.Unit;

import androidx.lifecycle.V;

import app.plan.StateHolder;
import app.plan.ToggleVisibilityCoroutine;

import continuations.Continuation;

import intrinsics.CoroutineSingletons;

import executor.CoroutineUtils;

import suspending.SuspendLambda;

import scopes.LifecycleScope;

import functions.Function2;

public final class StartupCoroutine extends SuspendLambda implements Function2 {
	public final StateHolder owner;

	public StartupCoroutine(StateHolder owner, Continuation continuation) {
		super(2, continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
		CoroutineUtils.throwOnFailure(result);

		StateHolder owner = this.owner;

		LifecycleScope scope = V.j(owner);
		CoroutineDispatcher defaultDispatcher = Dispatchers.DEFAULT;

		ToggleVisibilityCoroutine toggleVisibilityCoroutine = new ToggleVisibilityCoroutine(owner, null);

		// This body does not wait for the launched coroutine; it finishes as soon as launch
		// returns.
		CoroutineLauncher.launch(scope, IoDispatchers.IO.plus(owner.coroutineContext), null, toggleVisibilityCoroutine, 2);

		return Unit.INSTANCE;
	}

	@Override
	public final Continuation create(Object value, Continuation continuation) {
		// The scope argument is ignored; each new instance shares the same owner.
		return new StartupCoroutine(owner, continuation);
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		StartupCoroutine coroutine = (StartupCoroutine) create((CoroutineScope) p1, (Continuation) p2);
		Unit result = Unit.INSTANCE;
		coroutine.invokeSuspend(result);
		return result;
	}
}
