package factories;

import builders.ComponentBuilder;

import java.util.Set;

/**
 * What an activity's view-model factory is made from: the names of the classes the graph builds
 * and the builder of their view-model component.
 */
public final class KeyedFactory {
    public final Set<String> keys;
    public final ComponentBuilder builder;

    public KeyedFactory(Set<String> keys, ComponentBuilder builder) {
        this.keys = keys;
        this.builder = builder;
    }
}
