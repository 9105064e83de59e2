package entrypoints;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;

/**
 * What the Hilt runtime asks of the singleton component: the builder of each activity's retained
 * component.
 */
public interface SingletonEntryPoint extends HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
}
