package components;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Every component of the app's graph: the Hilt runtime's EntryPoints.get accepts only a
 * GeneratedComponent.
 */
public interface GraphComponent extends GeneratedComponent {
}
