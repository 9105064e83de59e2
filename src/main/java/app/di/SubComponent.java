/*
 * Holds retained-scope state between the application component and activity components. That state
 * is a reference to DataComponent and one memoized retained lifecycle.
 */
package app.di;

import builders.ActivityBuilder;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class SubComponent implements entrypoints.RetainedEntryPoint, entrypoints.RetainedLifecycleEntryPoint, components.GraphComponent {
    public final DataComponent dataComponent;
    public final Provider provider;
    public final SubComponent self = this;

    public SubComponent(DataComponent dataComponent) {
        this.dataComponent = dataComponent;
        // DoubleCheck makes every getActivityRetainedLifecycle call on this component return the
        // same RetainedLifecycleImpl.
        this.provider = DoubleCheck.provider(new ProviderFactory());
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
        // Returns a new ActivityBuilder on each call, given both the application component and
        // this retained component.
        return new ActivityBuilder(dataComponent, this);
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return (ActivityRetainedLifecycle) provider.get();
    }
}
