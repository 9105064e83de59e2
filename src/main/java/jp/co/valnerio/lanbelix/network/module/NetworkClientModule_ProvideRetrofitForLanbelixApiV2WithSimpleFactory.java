/*
 * Provides the Retrofit for the simple V2 client setup. get() takes a Moshi and an OkHttpClient
 * from its two providers and hands them to provideRetrofitForLanbelixApiV2WithSimple, which
 * delegates to NetworkClientModule.INSTANCE and returns the result after a null check.
 */
package jp.co.valnerio.lanbelix.network.module;

import di.providers.Scoped;

import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

import di.providers.Provider;

import executor.CoroutineUtils;

import retrofit2.Retrofit;

public final class NetworkClientModule_ProvideRetrofitForLanbelixApiV2WithSimpleFactory implements
    Scoped {
  private final Provider moshiProvider;

  /**
   * The field holds a generic client provider. Even though the module method's parameter carries
   * the simple-client name, the client that arrives is whatever this provider yields.
   */
  private final Provider okHttpClientProvider;

  public NetworkClientModule_ProvideRetrofitForLanbelixApiV2WithSimpleFactory(Provider moshiProvider,
      Provider okHttpClientProvider) {
    this.moshiProvider = moshiProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static NetworkClientModule_ProvideRetrofitForLanbelixApiV2WithSimpleFactory create(
      Provider moshiProvider, Provider okHttpClientProvider) {
    return new NetworkClientModule_ProvideRetrofitForLanbelixApiV2WithSimpleFactory(moshiProvider, okHttpClientProvider);
  }

  @Override
  public Retrofit get() {
    // The Moshi provider is called before the client provider, and either cast throws
    // ClassCastException if the value has the wrong type.
    return provideRetrofitForLanbelixApiV2WithSimple((Moshi) moshiProvider.get(),
        (OkHttpClient) okHttpClientProvider.get());
  }

  public static Retrofit provideRetrofitForLanbelixApiV2WithSimple(Moshi moshi,
      OkHttpClient okHttpClientApiV2WithSimple) {
    Retrofit returnValue = NetworkClientModule.INSTANCE.provideRetrofitForLanbelixApiV2WithSimple(moshi, okHttpClientApiV2WithSimple);
    // CoroutineUtils.checkNotNull receives the module's Retrofit, and that same reference is then
    // returned to the caller.
    CoroutineUtils.checkNotNull(returnValue);
    return returnValue;
  }
}
