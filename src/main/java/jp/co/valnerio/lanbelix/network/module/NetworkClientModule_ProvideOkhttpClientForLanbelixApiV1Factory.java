/*
 * Provides the OkHttpClient used for the V1 API, built by NetworkClientModule.INSTANCE from a
 * Moshi and an ApiV1Interceptor. The constructor stores a provider for each. get() fetches both,
 * casts them and passes them to provideOkhttpClientForLanbelixApiV1, which returns the module's
 * client after a null check.
 */
package jp.co.valnerio.lanbelix.network.module;

import di.providers.Scoped;

import com.squareup.moshi.Moshi;

import jp.co.valnerio.lanbelix.network.interceptor.ApiV1Interceptor;

import okhttp3.OkHttpClient;

import di.providers.Provider;

import executor.CoroutineUtils;

public final class NetworkClientModule_ProvideOkhttpClientForLanbelixApiV1Factory implements Scoped {
  private final Provider moshiProvider;

  /**
   * Holds the provider for the ApiV1Interceptor that is handed to the module along with Moshi when
   * the client is built.
   */
  private final Provider apiV1InterceptorProvider;

  public NetworkClientModule_ProvideOkhttpClientForLanbelixApiV1Factory(Provider moshiProvider,
      Provider apiV1InterceptorProvider) {
    this.moshiProvider = moshiProvider;
    this.apiV1InterceptorProvider = apiV1InterceptorProvider;
  }

  public static NetworkClientModule_ProvideOkhttpClientForLanbelixApiV1Factory create(
      Provider moshiProvider, Provider apiV1InterceptorProvider) {
    return new NetworkClientModule_ProvideOkhttpClientForLanbelixApiV1Factory(moshiProvider, apiV1InterceptorProvider);
  }

  @Override
  public OkHttpClient get() {
    // The arguments are evaluated from left to right: the Moshi provider is called first, then the
    // interceptor provider. A wrong type from either one throws ClassCastException.
    return provideOkhttpClientForLanbelixApiV1((Moshi) moshiProvider.get(),
        (ApiV1Interceptor) apiV1InterceptorProvider.get());
  }

  public static OkHttpClient provideOkhttpClientForLanbelixApiV1(Moshi moshi,
      ApiV1Interceptor apiV1Interceptor) {
    OkHttpClient returnValue = NetworkClientModule.INSTANCE.provideOkhttpClientForLanbelixApiV1(moshi, apiV1Interceptor);
    // The client is checked through CoroutineUtils.checkNotNull and then returned as the same
    // object the module built.
    CoroutineUtils.checkNotNull(returnValue);
    return returnValue;
  }
}
