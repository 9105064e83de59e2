/*
 * Disposing removes the stored runnable from the owner scheduler's handler, so a posted run that
 * has not yet started is dropped.
 */
package app.dispose;

import coroutines.DisposableHandle;

public final class RemoveCallbackHandle implements DisposableHandle {
	public final HandlerScheduler owner;
	public final Runnable runnable;

	public RemoveCallbackHandle(HandlerScheduler owner, Runnable runnable) {
		this.owner = owner;
		this.runnable = runnable;
	}

	@Override
	public final void dispose() {
		owner.handler.removeCallbacks(runnable);
	}
}
