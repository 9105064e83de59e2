package di.providers;

import inject.BaseProvider;

/**
 * Common provider type for this package; it adds nothing to BaseProvider.
 */
public interface Provider<T> extends BaseProvider<T> {
}
