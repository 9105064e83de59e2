/*
 * Creates LanbelixApiV1BToBInterceptor objects, each built around a LoadCourseAccessToken. The
 * provider is stored once when the factory is made. Every get() asks it for a loader and passes
 * the loader to newInstance, which calls the interceptor's constructor.
 */
package jp.co.valnerio.lanbelix.network.interceptor;

import di.providers.Scoped;

import app.storage2.LoadCourseAccessToken;

import di.providers.Provider;

public final class LanbelixApiV1BToBInterceptor_Factory implements Scoped {
  private final Provider loadCourseAccessTokenProvider;

  @Override
  public LanbelixApiV1BToBInterceptor get() {
    // The cast depends on the stored raw provider returning a LoadCourseAccessToken; any other
    // type fails here with ClassCastException.
    return newInstance((LoadCourseAccessToken) loadCourseAccessTokenProvider.get());
  }

  public LanbelixApiV1BToBInterceptor_Factory(Provider loadCourseAccessTokenProvider) {
    this.loadCourseAccessTokenProvider = loadCourseAccessTokenProvider;
  }

  public static LanbelixApiV1BToBInterceptor_Factory create(Provider loadCourseAccessTokenProvider) {
    return new LanbelixApiV1BToBInterceptor_Factory(loadCourseAccessTokenProvider);
  }

  public static LanbelixApiV1BToBInterceptor newInstance(
      LoadCourseAccessToken loadCourseAccessToken) {
    return new LanbelixApiV1BToBInterceptor(loadCourseAccessToken);
  }
}
