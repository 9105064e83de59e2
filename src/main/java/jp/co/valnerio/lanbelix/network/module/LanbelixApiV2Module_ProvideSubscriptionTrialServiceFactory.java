/*
 * Supplies the SubscriptionTrialService by combining a Retrofit from the stored provider with
 * LanbelixApiV2Module.INSTANCE. get() performs the provider lookup and cast.
 * provideSubscriptionTrialService then asks the module for the service and returns it after a null
 * check.
 */
package jp.co.valnerio.lanbelix.network.module;

import di.providers.Scoped;

import jp.co.valnerio.lanbelix.network.request.subscription.SubscriptionTrialService;

import di.providers.Provider;

import executor.CoroutineUtils;

import retrofit2.Retrofit;

public final class LanbelixApiV2Module_ProvideSubscriptionTrialServiceFactory implements Scoped {
  private final Provider retrofitProvider;

  public LanbelixApiV2Module_ProvideSubscriptionTrialServiceFactory(Provider retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static LanbelixApiV2Module_ProvideSubscriptionTrialServiceFactory create(
      Provider retrofitProvider) {
    return new LanbelixApiV2Module_ProvideSubscriptionTrialServiceFactory(retrofitProvider);
  }

  @Override
  public SubscriptionTrialService get() {
    // The provider is queried again on each get(); whether the Retrofit is shared between calls
    // depends on that provider, not on this factory.
    return provideSubscriptionTrialService((Retrofit) retrofitProvider.get());
  }

  public static SubscriptionTrialService provideSubscriptionTrialService(Retrofit retrofit) {
    SubscriptionTrialService returnValue = LanbelixApiV2Module.INSTANCE.provideSubscriptionTrialService(retrofit);
    // The module's result goes to CoroutineUtils.checkNotNull and is then returned without being
    // replaced.
    CoroutineUtils.checkNotNull(returnValue);
    return returnValue;
  }
}
