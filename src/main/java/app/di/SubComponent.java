package app.di;

import di.providers.LazyProvider;
import di.providers.Provider;

/**
 * Retained-scope component. Its one provider wraps ProviderFactory and is created once per
 * SubComponent instance.
 */
public final class SubComponent implements entrypoints.RetainedEntryPoint, entrypoints.RetainedLifecycleEntryPoint, components.GraphComponent {
    public final DataComponent dataComponent;
    public final Provider provider;
    public final SubComponent self = this;

    public SubComponent(DataComponent dataComponent) {
        this.dataComponent = dataComponent;
        this.provider = LazyProvider.wrap(new ProviderFactory());
    }
}
