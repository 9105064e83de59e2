/*
 * Single-method callback that takes no argument and returns nothing.
 */
package app.functional2;

public interface Action {
    void run();
}
