/*
 * Provides an OkHttpClient built by NetworkClientModule.INSTANCE. The only input is a Moshi
 * instance taken from the stored provider. get() casts the provider's value and passes it to
 * provideOkhttpClientForApiV2WithApiKeyHeader, which returns the module's client after
 * CoroutineUtils.checkNotNull.
 */
package jp.co.valnerio.lanbelix.network.module;

import di.providers.Scoped;

import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

import di.providers.Provider;

import executor.CoroutineUtils;

public final class NetworkClientModule_ProvideOkhttpClientForApiV2WithApiKeyHeaderFactory implements
    Scoped {
  private final Provider moshiProvider;

  public NetworkClientModule_ProvideOkhttpClientForApiV2WithApiKeyHeaderFactory(
      Provider moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  public static NetworkClientModule_ProvideOkhttpClientForApiV2WithApiKeyHeaderFactory create(
      Provider moshiProvider) {
    return new NetworkClientModule_ProvideOkhttpClientForApiV2WithApiKeyHeaderFactory(moshiProvider);
  }

  @Override
  public OkHttpClient get() {
    // This factory holds no interceptor provider, so any headers the client adds come entirely
    // from the module method.
    return provideOkhttpClientForApiV2WithApiKeyHeader((Moshi) moshiProvider.get());
  }

  public static OkHttpClient provideOkhttpClientForApiV2WithApiKeyHeader(
      Moshi moshi) {
    OkHttpClient returnValue = NetworkClientModule.INSTANCE.provideOkhttpClientForApiV2WithApiKeyHeader(moshi);
    // The client goes through CoroutineUtils.checkNotNull, and the module's reference is returned
    // unchanged.
    CoroutineUtils.checkNotNull(returnValue);
    return returnValue;
  }
}
