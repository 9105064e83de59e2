/*
 * Assembles a Repository from three collaborators: a RepositoryKvStore, a QuizRealmStore database
 * and a RepositoryJson. The providers for these are fixed at construction. Each get() fetches one
 * value from each provider, casts it and builds a new Repository through newInstance, which
 * callers can also use directly.
 */
package jp.co.valnerio.lanbelix.domain.repository;

import di.providers.Scoped;

import app.data.QuizRealmStore;

import di.providers.Provider;

public final class Repository_Factory implements Scoped {
  private final Provider kvStoreProvider;

  private final Provider databaseProvider;

  private final Provider jsonProvider;

  public Repository_Factory(Provider kvStoreProvider, Provider databaseProvider,
      Provider jsonProvider) {
    this.kvStoreProvider = kvStoreProvider;
    this.databaseProvider = databaseProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Repository get() {
    // The providers are queried in constructor order: the key-value store first, then the
    // database, then the JSON helper. If any provider supplies a different type, its cast throws
    // ClassCastException.
    return newInstance((RepositoryKvStore) kvStoreProvider.get(),
        (QuizRealmStore) databaseProvider.get(), (RepositoryJson) jsonProvider.get());
  }

  public static Repository_Factory create(Provider kvStoreProvider, Provider databaseProvider,
      Provider jsonProvider) {
    return new Repository_Factory(kvStoreProvider, databaseProvider, jsonProvider);
  }

  public static Repository newInstance(RepositoryKvStore kvStore, QuizRealmStore database,
      RepositoryJson json) {
    return new Repository(kvStore, database, json);
  }
}
