package app.di;

import dagger.hilt.components.SingletonComponent;

/**
 * The application-level component, as MyApplication's component manager hands it out.
 * DataComponent is its one implementation.
 */
public interface ApplicationComponent extends SingletonComponent, components.GraphComponent {
}
