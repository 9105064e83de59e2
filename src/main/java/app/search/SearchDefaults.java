/*
 * Empty abstract class that declares no members, state or behaviour.
 */
package app.search;

public abstract class SearchDefaults {
}
