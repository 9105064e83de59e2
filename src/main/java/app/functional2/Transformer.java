/*
 * Single-method function that maps one untyped input to an untyped result.
 */
package app.functional2;

public interface Transformer {
    Object apply(Object input);
}
