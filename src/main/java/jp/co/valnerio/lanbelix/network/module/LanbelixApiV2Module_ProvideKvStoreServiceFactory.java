/*
 * Supplies the KvStoreService. Each get() obtains a Retrofit from the provider stored at
 * construction and hands it to provideKvStoreService, which delegates creation to
 * LanbelixApiV2Module.INSTANCE.
 */
package jp.co.valnerio.lanbelix.network.module;

import di.providers.Scoped;

import jp.co.valnerio.lanbelix.network.request.kvstore.KvStoreService;

import di.providers.Provider;

import executor.CoroutineUtils;

import retrofit2.Retrofit;

public final class LanbelixApiV2Module_ProvideKvStoreServiceFactory implements Scoped {
  private final Provider retrofitProvider;

  public LanbelixApiV2Module_ProvideKvStoreServiceFactory(Provider retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static LanbelixApiV2Module_ProvideKvStoreServiceFactory create(Provider retrofitProvider) {
    return new LanbelixApiV2Module_ProvideKvStoreServiceFactory(retrofitProvider);
  }

  @Override
  public KvStoreService get() {
    // If the provider returns something other than a Retrofit, this raw-provider cast throws
    // ClassCastException before the module is reached.
    return provideKvStoreService((Retrofit) retrofitProvider.get());
  }

  public static KvStoreService provideKvStoreService(Retrofit retrofit) {
    KvStoreService returnValue = LanbelixApiV2Module.INSTANCE.provideKvStoreService(retrofit);
    // CoroutineUtils.checkNotNull receives the module's result, which is then returned as the same
    // reference.
    CoroutineUtils.checkNotNull(returnValue);
    return returnValue;
  }
}
