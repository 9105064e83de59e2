/*
 * Supplies the UnlimitedUserService. get() takes a Retrofit from the provider set in the
 * constructor and calls the static provideUnlimitedUserService, which has
 * LanbelixApiV2Module.INSTANCE build the service and returns it after CoroutineUtils.checkNotNull.
 */
package jp.co.valnerio.lanbelix.network.module;

import di.providers.Scoped;

import jp.co.valnerio.lanbelix.network.request.unlimited.UnlimitedUserService;

import di.providers.Provider;

import executor.CoroutineUtils;

import retrofit2.Retrofit;

public final class LanbelixApiV2Module_ProvideUnlimitedUserServiceFactory implements Scoped {
  private final Provider retrofitProvider;

  public LanbelixApiV2Module_ProvideUnlimitedUserServiceFactory(Provider retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static LanbelixApiV2Module_ProvideUnlimitedUserServiceFactory create(
      Provider retrofitProvider) {
    return new LanbelixApiV2Module_ProvideUnlimitedUserServiceFactory(retrofitProvider);
  }

  @Override
  public UnlimitedUserService get() {
    // The raw provider's value is cast to Retrofit, so a provider of any other type fails here
    // with ClassCastException.
    return provideUnlimitedUserService((Retrofit) retrofitProvider.get());
  }

  public static UnlimitedUserService provideUnlimitedUserService(Retrofit retrofit) {
    UnlimitedUserService returnValue = LanbelixApiV2Module.INSTANCE.provideUnlimitedUserService(retrofit);
    // The returned object is the same one the module produced, because returnValue is not
    // reassigned after this check.
    CoroutineUtils.checkNotNull(returnValue);
    return returnValue;
  }
}
