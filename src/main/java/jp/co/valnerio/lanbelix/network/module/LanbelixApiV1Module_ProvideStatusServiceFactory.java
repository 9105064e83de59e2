/*
 * Supplies the StatusService. get() takes a Retrofit from its provider and passes it to
 * provideStatusService, which asks LanbelixApiV1Module.INSTANCE to build the service. The static
 * method can also be called without a factory.
 */
package jp.co.valnerio.lanbelix.network.module;

import di.providers.Scoped;

import jp.co.valnerio.lanbelix.network.request.v1.status.StatusService;

import di.providers.Provider;

import executor.CoroutineUtils;

import retrofit2.Retrofit;

public final class LanbelixApiV1Module_ProvideStatusServiceFactory implements Scoped {
  private final Provider retrofitProvider;

  public LanbelixApiV1Module_ProvideStatusServiceFactory(Provider retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static LanbelixApiV1Module_ProvideStatusServiceFactory create(Provider retrofitProvider) {
    return new LanbelixApiV1Module_ProvideStatusServiceFactory(retrofitProvider);
  }

  @Override
  public StatusService get() {
    return provideStatusService((Retrofit) retrofitProvider.get());
  }

  public static StatusService provideStatusService(Retrofit retrofit) {
    StatusService returnValue = LanbelixApiV1Module.INSTANCE.provideStatusService(retrofit);
    // The built service passes through CoroutineUtils.checkNotNull before it is returned. The
    // reference itself is not replaced, so callers receive exactly what the module produced.
    CoroutineUtils.checkNotNull(returnValue);
    return returnValue;
  }
}
