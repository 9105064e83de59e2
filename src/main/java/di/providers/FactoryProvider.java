/*
 * Provider that either returns one stored instance or builds a new dialog object from a
 * BaseAsyncUseCase source on each get().
 */
package di.providers;

import android.content.res.Resources;

import dialogs.DialogController;
import dialogs.DialogListener;

import usecase.BaseAsyncUseCase;

public final class FactoryProvider implements Scoped {

    // Kind 0 hands out the stored instance; other kinds build a new object from the source
    public final Object source;
    public final int kind;

    public FactoryProvider(final Object source, final int kind) {
        this.kind = kind;
        this.source = source;
    }

    /**
     * Rejects null up front, so a kind-0 provider built here never returns null.
     */
    public static FactoryProvider of(final Object source) {
        if (source == null) {
            throw new NullPointerException("instance cannot be null");
        }
        return new FactoryProvider(source, 0);
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return source;
            case 1:
                ((BaseAsyncUseCase) source).get();
                return new DialogController();
            default:
                // Any kind other than 0 or 1 casts the source's result to Resources, and gets a
                // ClassCastException if it is not one.
                return new DialogListener(
                        (Resources) ((BaseAsyncUseCase) source).get()
                );
        }
    }
}
