/*
 * Caches the first value produced by a wrapped provider and returns it on every later get(), using
 * double-checked locking over two volatile fields.
 */
package di.providers;

import app.toc.support.AppUtils;

public final class LazyProvider<T> implements Provider<T> {
    /**
     * Sentinel distinct from any real value, so a null result is cached too: after the first call
     * instance becomes null rather than UNINITIALIZED, and the factory is not called again.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Provider<T> factory;
    public volatile Object instance;

    public static <T> Provider<T> scoped(final Scoped<T> scopedProvider) {
        return wrap(AppUtils.wrapInFacade(scopedProvider));
    }

    public static <T> Provider<T> wrap(final Provider<T> provider) {
        // An existing LazyProvider is returned as is, so wrapping twice adds no second cache
        // layer.
        if (provider instanceof LazyProvider) {
            return provider;
        }
        LazyProvider<T> lazyProvider = new LazyProvider();
        lazyProvider.instance = UNINITIALIZED;
        lazyProvider.factory = provider;
        return lazyProvider;
    }

    @Override
    public final T get() {
        Object localInstance = instance;
        if (localInstance == UNINITIALIZED) {
            synchronized (this) {
                localInstance = instance;
                if (localInstance == UNINITIALIZED) {
                    localInstance = factory.get();
                    // A recursive call may already have stored a different result
                    Object currentInstance = instance;
                    if (currentInstance != UNINITIALIZED && currentInstance != localInstance) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning "
                                + "different results: " + currentInstance + " & " + localInstance + ". This "
                                + "is likely due to a circular dependency.");
                    }
                    instance = localInstance;
                    // Dropping the factory lets it, and anything it holds, be collected once the
                    // value is stored.
                    factory = null;
                }
            }
        }
        return (T) localInstance;
    }
}
