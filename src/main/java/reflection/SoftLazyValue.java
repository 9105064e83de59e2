/*
 * Lazily computed value cached behind a soft reference: invoke returns the cached value while the
 * reference survives and reruns the initializer once it is cleared or empty. A null result is
 * stored as NULL_VALUE so it counts as cached.
 */
package reflection;

import java.lang.ref.SoftReference;

public final class SoftLazyValue extends ValueBase implements
        md.a_2 {
    public volatile SoftReference cache;
    public final md.a_2 initializer;

    public SoftLazyValue(zd.c_2 initialValue, md.a_2 initializer) {
        if (initializer == null) {
            throw new IllegalArgumentException("Argument for @NotNull parameter 'initializer' of kotlin/reflect/jvm/internal/ReflectProperties$LazySoftVal.<init> must not be null");
        }
        cache = null;
        this.initializer = initializer;
        // A null initial value leaves the cache empty, so the first invoke runs the initializer.
        if (initialValue != null) {
            cache = new SoftReference(initialValue);
        }
    }

    @Override
    public final Object invoke() {
        SoftReference softRef = cache;
        // NULL_VALUE marks a cached null result
        Object localNull = NULL_VALUE;
        if (softRef != null) {
            Object cached = softRef.get();
            if (cached != null) {
                return cached == localNull ? null : cached;
            }
        }
        Object invoked = initializer.invoke();
        cache = new SoftReference(invoked != null ? invoked : localNull);
        return invoked;
    }
}
