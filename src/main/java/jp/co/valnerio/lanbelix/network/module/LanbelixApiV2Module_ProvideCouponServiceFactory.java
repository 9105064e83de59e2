/*
 * Supplies the CouponService from a Retrofit instance. get() draws the Retrofit from the stored
 * provider and calls provideCouponService, which asks LanbelixApiV2Module.INSTANCE to build the
 * service.
 */
package jp.co.valnerio.lanbelix.network.module;

import di.providers.Scoped;

import jp.co.valnerio.lanbelix.network.request.coupon.CouponService;

import di.providers.Provider;

import executor.CoroutineUtils;

import retrofit2.Retrofit;

public final class LanbelixApiV2Module_ProvideCouponServiceFactory implements Scoped {
  private final Provider retrofitProvider;

  public LanbelixApiV2Module_ProvideCouponServiceFactory(Provider retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static LanbelixApiV2Module_ProvideCouponServiceFactory create(Provider retrofitProvider) {
    return new LanbelixApiV2Module_ProvideCouponServiceFactory(retrofitProvider);
  }

  @Override
  public CouponService get() {
    return provideCouponService((Retrofit) retrofitProvider.get());
  }

  public static CouponService provideCouponService(Retrofit retrofit) {
    CouponService returnValue = LanbelixApiV2Module.INSTANCE.provideCouponService(retrofit);
    // The result is passed to CoroutineUtils.checkNotNull before returning, and the variable is
    // not reassigned, so the module's own object comes back.
    CoroutineUtils.checkNotNull(returnValue);
    return returnValue;
  }
}
