package entrypoints;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * What the Hilt runtime asks of an activity component: the view-model factory inputs and the
 * builder of fragment components.
 */
public interface ActivityEntryPoint extends DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint {
}
