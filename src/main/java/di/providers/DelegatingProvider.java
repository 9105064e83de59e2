/*
 * Adapts a Scoped provider to Provider by forwarding each get() call to it unchanged.
 */
package di.providers;

public final class DelegatingProvider<T> implements Provider<T> {
    public final Scoped<T> scopedProvider;

    public DelegatingProvider(final Scoped<T> scopedProvider) {
        this.scopedProvider = scopedProvider;
    }

    @Override
    public final T get() {
        return this.scopedProvider.get();
    }
}
