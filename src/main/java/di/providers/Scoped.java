/*
 * Marker subtype of Provider that the scoped() factories accept as input.
 */
package di.providers;

public interface Scoped<T> extends Provider<T> {
}
