/*
 * Produces the QuizRealmStore by delegating to RepositoryModule.INSTANCE, which is given a Context
 * and a RepositoryKvStore taken from two providers. get() pulls and casts both values and then
 * calls the static provideRepositoryDatabase, which can also be called directly with arguments
 * already in hand.
 */
package jp.co.valnerio.lanbelix.domain.repository;

import di.providers.Scoped;

import app.data.QuizRealmStore;

import android.content.Context;

import di.providers.Provider;

import executor.CoroutineUtils;

public final class RepositoryModule_ProvideRepositoryDatabaseFactory implements Scoped {
  private final Provider contextProvider;

  private final Provider kvStoreProvider;

  public RepositoryModule_ProvideRepositoryDatabaseFactory(Provider contextProvider,
      Provider kvStoreProvider) {
    this.contextProvider = contextProvider;
    this.kvStoreProvider = kvStoreProvider;
  }

  public static RepositoryModule_ProvideRepositoryDatabaseFactory create(Provider contextProvider,
      Provider kvStoreProvider) {
    return new RepositoryModule_ProvideRepositoryDatabaseFactory(contextProvider, kvStoreProvider);
  }

  @Override
  public QuizRealmStore get() {
    // Java evaluates arguments from left to right, so on every call the Context provider is
    // queried before the key-value store provider.
    return provideRepositoryDatabase((Context) contextProvider.get(),
        (RepositoryKvStore) kvStoreProvider.get());
  }

  public static QuizRealmStore provideRepositoryDatabase(Context context,
      RepositoryKvStore kvStore) {
    QuizRealmStore returnValue = RepositoryModule.INSTANCE.provideRepositoryDatabase(context, kvStore);
    // The module's result passes through CoroutineUtils.checkNotNull, and the same reference is
    // then returned, because returnValue is never reassigned.
    CoroutineUtils.checkNotNull(returnValue);
    return returnValue;
  }
}
