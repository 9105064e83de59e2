/*
 * Empty type that GeneratedFragment casts its component to during injection.
 */
package app.player.ui;

public interface FragmentEntryPoint {
}
