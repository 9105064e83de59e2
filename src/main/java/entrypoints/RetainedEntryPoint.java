package entrypoints;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * What the Hilt runtime asks of the retained component: the builder of the activity component.
 */
public interface RetainedEntryPoint extends ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint {
}
