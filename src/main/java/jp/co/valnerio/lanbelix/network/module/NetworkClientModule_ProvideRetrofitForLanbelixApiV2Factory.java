/*
 * Provides the Retrofit instance for the V2 API. get() pulls a Moshi and an OkHttpClient from the
 * two stored providers and casts them. It then calls provideRetrofitForLanbelixApiV2, which has
 * NetworkClientModule.INSTANCE build the Retrofit and returns it after
 * CoroutineUtils.checkNotNull.
 */
package jp.co.valnerio.lanbelix.network.module;

import di.providers.Scoped;

import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

import di.providers.Provider;

import executor.CoroutineUtils;

import retrofit2.Retrofit;

public final class NetworkClientModule_ProvideRetrofitForLanbelixApiV2Factory implements Scoped {
  private final Provider moshiProvider;

  /**
   * The client provider given here decides which OkHttpClient the V2 Retrofit uses, since nothing
   * in this factory selects one.
   */
  private final Provider okHttpClientProvider;

  public NetworkClientModule_ProvideRetrofitForLanbelixApiV2Factory(Provider moshiProvider,
      Provider okHttpClientProvider) {
    this.moshiProvider = moshiProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static NetworkClientModule_ProvideRetrofitForLanbelixApiV2Factory create(
      Provider moshiProvider, Provider okHttpClientProvider) {
    return new NetworkClientModule_ProvideRetrofitForLanbelixApiV2Factory(moshiProvider, okHttpClientProvider);
  }

  @Override
  public Retrofit get() {
    // On each call the Moshi is fetched before the client, because Java evaluates arguments from
    // left to right.
    return provideRetrofitForLanbelixApiV2((Moshi) moshiProvider.get(),
        (OkHttpClient) okHttpClientProvider.get());
  }

  public static Retrofit provideRetrofitForLanbelixApiV2(Moshi moshi,
      OkHttpClient okHttpClient) {
    Retrofit returnValue = NetworkClientModule.INSTANCE.provideRetrofitForLanbelixApiV2(moshi, okHttpClient);
    // No copy or wrapper is made: the value checked here is the exact object the module returned.
    CoroutineUtils.checkNotNull(returnValue);
    return returnValue;
  }
}
