/*
 * Single-method predicate that tests one untyped value and returns a boolean.
 */
package app.functional2;

public interface Matcher {
    boolean test(Object value);
}
