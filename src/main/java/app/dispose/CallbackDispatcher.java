/*
 * Runs one of two cleanup actions chosen by caseId. Case 0 removes a CallbackRunnable from a
 * HandlerScheduler's handler; any other caseId releases the Lock in target for the owner stored in
 * a LockEntry payload. Both return Unit.
 */
package app.dispose;

import locking.Lock;
import locking.LockEntry;

import runtime.Unit;

import functions.Function1;

import tasks.CallbackRunnable;

public final class CallbackDispatcher implements Function1 {
	public final int caseId;
	public final Object target;
	public final Object payload;

	public CallbackDispatcher(Object target, int caseId, Object payload) {
		this.caseId = caseId;
		this.target = target;
		this.payload = payload;
	}

	@Override
	public final Object invoke(Object value) {
		Throwable throwable;
		int caseId = this.caseId;
		// The argument must be a Throwable or null, or this cast throws ClassCastException.
		throwable = (Throwable) value;
		int i = caseId;
		switch (i) {
			case 0:
				HandlerScheduler scheduler = (HandlerScheduler) this.target;
				CallbackRunnable runnableWrapper = (CallbackRunnable) this.payload;
				scheduler.handler.removeCallbacks(runnableWrapper);
				return Unit.INSTANCE;
			default:
				LockEntry pair = (LockEntry) this.payload;
				Object obj = pair.owner;
				Lock outerClass = (Lock) this.target;
				outerClass.release(obj);
				return Unit.INSTANCE;
		}
	}
}
