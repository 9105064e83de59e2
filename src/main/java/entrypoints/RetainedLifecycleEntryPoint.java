package entrypoints;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;

/**
 * The retained component hands out the lifecycle that is cleared with the activity's view models.
 */
public interface RetainedLifecycleEntryPoint extends HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
}
