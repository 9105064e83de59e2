/*
 * Project-local alias of javax.inject.Provider with no members of its own.
 */
package di.providers;



public interface Provider<T> extends javax.inject.Provider<T> {
}
