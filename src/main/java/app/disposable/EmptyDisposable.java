/*
 * Stateless placeholder that acts as both disposable and queue: it is always empty, poll returns
 * null, clear and dispose do nothing, and offer throws UnsupportedOperationException.
 */
package app.disposable;

import queue.QueueDisposable;

public enum EmptyDisposable implements QueueDisposable<Object> {
    INSTANCE,
    NEVER;

    @Override
    public final void clear() {
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final Object poll() {
        return null;
    }
}
