/*
 * Empty interface declaring no members; implementing it adds no behavior.
 */
package app.lanbelix.viewflow;

public interface Marker2 {}
