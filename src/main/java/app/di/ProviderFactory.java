package app.di;

import di.providers.Provider;

/**
 * Returns a new RetainedLifecycle on every get(). Any sharing depends on the wrapper it is handed
 * to.
 */
public final class ProviderFactory implements Provider {
    @Override
    public final Object get() {
        return new scopes.RetainedLifecycle();
    }
}
