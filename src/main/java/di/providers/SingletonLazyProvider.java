/*
 * Caches the first value from a Scoped provider without taking a lock, calling the underlying
 * provider directly rather than through DelegatingProvider.get().
 */
package di.providers;

import app.toc.support.AppUtils;

public final class SingletonLazyProvider<T> implements Provider<T> {
    public static final Object UNINITIALIZED = new Object();

    public volatile DelegatingProvider<T> delegateFactory;
    public volatile Object instance;

    public static <T> Provider<T> scoped(final Scoped<T> scopedProvider) {
        DelegatingProvider<T> delegateFactory = AppUtils.wrapInFacade(scopedProvider);
        SingletonLazyProvider<T> singletonLazyProvider = new SingletonLazyProvider();
        singletonLazyProvider.instance = UNINITIALIZED;
        singletonLazyProvider.delegateFactory = delegateFactory;
        return singletonLazyProvider;
    }

    @Override
    public final T get() {
        Object instance = this.instance;
        if (instance == UNINITIALIZED) {
            DelegatingProvider<T> factory = this.delegateFactory;
            // Without locking another thread may already have stored the value
            if (factory == null) {
                instance = this.instance;
            } else {
                T t = factory.scopedProvider.get();
                // The value is stored before the factory is cleared, so a caller that sees a null
                // factory also sees the stored value. If two callers both see the factory, each
                // calls the provider and the later write remains.
                this.instance = t;
                this.delegateFactory = null;
                instance = t;
            }
        }
        return (T) instance;
    }
}
