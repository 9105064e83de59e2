/*
 * Each build() wraps the activity's AppComponent in a new ComponentHolder. The fragment passed to
 * fragment() is not kept, so every fragment built through one builder gets a holder over the same
 * AppComponent.
 */
package builders;

import androidx.fragment.app.Fragment;

import app.di.AppComponent;
import app.di.ComponentHolder;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

/** Builds the component of one fragment from its activity's component. */
public final class FragmentBuilder implements FragmentComponentBuilder {
    public final AppComponent component;

    public FragmentBuilder(AppComponent component) {
        this.component = component;
    }

    @Override
    public FragmentBuilder fragment(Fragment fragment) {
        return this;
    }

    @Override
    public FragmentComponent build() {
        return new ComponentHolder(component);
    }
}
