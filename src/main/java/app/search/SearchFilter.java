/*
 * Empty interface: implementing it requires no methods and adds no behaviour.
 */
package app.search;

public abstract interface SearchFilter {
}
