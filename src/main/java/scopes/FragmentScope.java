package scopes;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/** Marks the fragment-level component, which also hands fragments their view-model factory. */
public interface FragmentScope extends FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint {
}
