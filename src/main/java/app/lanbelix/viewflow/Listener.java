/*
 * Declares no members, so implementing it adds no methods.
 */
package app.lanbelix.viewflow;

public interface Listener {
}
