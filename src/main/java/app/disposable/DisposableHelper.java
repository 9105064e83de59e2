/*
 * Helpers that treat an AtomicReference<Disposable> as a slot whose final value is the DISPOSED
 * constant. Once a slot holds DISPOSED, dispose does nothing more, and replace and setOnce dispose
 * the incoming value and return false. setOnce and validate report a second assignment through
 * ProfileText.onError after disposing the newcomer.
 */
package app.disposable;

import disposables.Disposable;
import exceptions.ProtocolViolationException;
import objects.ObjectHelper;
import profile.ProfileText;

import java.util.concurrent.atomic.AtomicReference;

public enum DisposableHelper implements Disposable {
    DISPOSED;

    /**
     * The plain read skips the swap when the slot is already DISPOSED. Because getAndSet hands the
     * old value to only one caller, that value is disposed at most once. A null slot simply
     * becomes DISPOSED.
     */
    public static void dispose(AtomicReference<Disposable> atomicReference) {
        Disposable previous;
        Disposable disposable = atomicReference.get();
        DisposableHelper disposableHelper = DISPOSED;
        if (disposable == disposableHelper || (previous = atomicReference.getAndSet(disposableHelper)) == disposableHelper || previous == null) {
            return;
        }
        previous.dispose();
    }

    public static boolean isDisposed(Disposable disposable) {
        return disposable == DISPOSED;
    }

    /**
     * Retries the compare-and-set until it wins. The previous value is overwritten without being
     * disposed.
     */
    public static boolean replace(AtomicReference<Disposable> atomicReference, Disposable disposable) {
        Disposable current;
        do {
            current = atomicReference.get();
            if (current == DISPOSED) {
                if (disposable == null) {
                    return false;
                }
                disposable.dispose();
                return false;
            }
        } while (!atomicReference.compareAndSet(current, disposable));
        return true;
    }

    public static boolean setOnce(AtomicReference<Disposable> atomicReference, Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "d is null");
        // The loop repeats only when the CAS fails but the re-read then finds the slot null again.
        while (!atomicReference.compareAndSet(null, disposable)) {
            if (atomicReference.get() != null) {
                disposable.dispose();
                // Losing the slot to DISPOSED is silent; losing it to any other value is reported
                // as a protocol violation.
                if (atomicReference.get() != DISPOSED) {
                    ProfileText.onError(new ProtocolViolationException("Disposable already set!"));
                }
                return false;
            }
        }
        return true;
    }

    public static boolean validate(Disposable current, Disposable next) {
        if (next == null) {
            ProfileText.onError(new NullPointerException("next is null"));
            return false;
        } else if (current != null) {
            // The rejected next is disposed before reporting, so it does not stay live.
            next.dispose();
            ProfileText.onError(new ProtocolViolationException("Disposable already set!"));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void dispose() {
    }
}
