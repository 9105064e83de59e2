package scopes;

import dagger.hilt.android.components.ActivityComponent;

/** Marks the activity-level component. */
public interface ActivityScope extends ActivityComponent {
}
