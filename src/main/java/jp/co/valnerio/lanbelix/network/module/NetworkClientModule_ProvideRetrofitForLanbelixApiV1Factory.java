/*
 * Provides the Retrofit instance for the V1 API by giving a Moshi and an OkHttpClient to
 * NetworkClientModule.INSTANCE. Both come from providers stored at construction. get() queries
 * them and calls provideRetrofitForLanbelixApiV1, which returns the module's Retrofit after a null
 * check.
 */
package jp.co.valnerio.lanbelix.network.module;

import di.providers.Scoped;

import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

import di.providers.Provider;

import executor.CoroutineUtils;

import retrofit2.Retrofit;

public final class NetworkClientModule_ProvideRetrofitForLanbelixApiV1Factory implements Scoped {
  private final Provider moshiProvider;

  /**
   * Which OkHttpClient ends up inside this Retrofit depends only on the provider passed in here;
   * this factory does not check it.
   */
  private final Provider okHttpClientProvider;

  public NetworkClientModule_ProvideRetrofitForLanbelixApiV1Factory(Provider moshiProvider,
      Provider okHttpClientProvider) {
    this.moshiProvider = moshiProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static NetworkClientModule_ProvideRetrofitForLanbelixApiV1Factory create(
      Provider moshiProvider, Provider okHttpClientProvider) {
    return new NetworkClientModule_ProvideRetrofitForLanbelixApiV1Factory(moshiProvider, okHttpClientProvider);
  }

  @Override
  public Retrofit get() {
    // The Moshi provider is queried first and the OkHttpClient provider second, and both casts
    // fail with ClassCastException on a mismatched type.
    return provideRetrofitForLanbelixApiV1((Moshi) moshiProvider.get(),
        (OkHttpClient) okHttpClientProvider.get());
  }

  public static Retrofit provideRetrofitForLanbelixApiV1(Moshi moshi,
      OkHttpClient okHttpClient) {
    Retrofit returnValue = NetworkClientModule.INSTANCE.provideRetrofitForLanbelixApiV1(moshi, okHttpClient);
    // The module's Retrofit passes through CoroutineUtils.checkNotNull and comes back as the same
    // reference.
    CoroutineUtils.checkNotNull(returnValue);
    return returnValue;
  }
}
