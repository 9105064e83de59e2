/*
 * Holds one shared lazy value, built by LazyHandlerInitializer.INSTANCE on first access.
 */
package app.search;

public abstract class Lazies {
    public static final kotlin.Lazy lazyHandler = kotlin.LazyKt.lazy(LazyHandlerInitializer.INSTANCE);
}
