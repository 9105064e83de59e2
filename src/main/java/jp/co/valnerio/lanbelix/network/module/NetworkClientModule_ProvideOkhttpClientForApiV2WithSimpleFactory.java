/*
 * Provides the OkHttpClient from NetworkClientModule's provideOkhttpClientForApiV2WithSimple.
 * get() reads a Moshi from the stored provider and casts it. The static method asks the module for
 * the client, checks it with CoroutineUtils.checkNotNull and returns that same reference.
 */
package jp.co.valnerio.lanbelix.network.module;

import di.providers.Scoped;

import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

import di.providers.Provider;

import executor.CoroutineUtils;

public final class NetworkClientModule_ProvideOkhttpClientForApiV2WithSimpleFactory implements
    Scoped {
  private final Provider moshiProvider;

  public NetworkClientModule_ProvideOkhttpClientForApiV2WithSimpleFactory(Provider moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  public static NetworkClientModule_ProvideOkhttpClientForApiV2WithSimpleFactory create(
      Provider moshiProvider) {
    return new NetworkClientModule_ProvideOkhttpClientForApiV2WithSimpleFactory(moshiProvider);
  }

  @Override
  public OkHttpClient get() {
    // Each get() queries the Moshi provider again; the cast throws ClassCastException if the
    // provider supplies another type.
    return provideOkhttpClientForApiV2WithSimple((Moshi) moshiProvider.get());
  }

  /**
   * This takes the same single Moshi input as the api-key variant. The two clients differ
   * only in which module method builds them.
   */
  public static OkHttpClient provideOkhttpClientForApiV2WithSimple(
      Moshi moshi) {
    // NetworkClientModule.INSTANCE does the real construction, so any change to how this client
    // behaves belongs in that module method.
    OkHttpClient returnValue = NetworkClientModule.INSTANCE.provideOkhttpClientForApiV2WithSimple(moshi);
    CoroutineUtils.checkNotNull(returnValue);
    return returnValue;
  }
}
