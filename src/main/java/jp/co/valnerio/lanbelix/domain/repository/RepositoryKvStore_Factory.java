/*
 * Builds a RepositoryKvStore from an Android Context. The constructor or create() stores a
 * Provider, and each get() asks that provider for a value, casts it to Context and passes it to
 * newInstance, which constructs a new store.
 */
package jp.co.valnerio.lanbelix.domain.repository;

import di.providers.Scoped;

import android.content.Context;

import di.providers.Provider;

public final class RepositoryKvStore_Factory implements Scoped {
  private final Provider contextProvider;

  @Override
  public RepositoryKvStore get() {
    // The provider is raw, so if it yields anything other than a Context, this cast throws
    // ClassCastException at the moment of the call.
    return newInstance((Context) contextProvider.get());
  }

  public RepositoryKvStore_Factory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static RepositoryKvStore_Factory create(Provider contextProvider) {
    return new RepositoryKvStore_Factory(contextProvider);
  }

  public static RepositoryKvStore newInstance(Context context) {
    return new RepositoryKvStore(context);
  }
}
