/*
 * Creates ApiV1Interceptor objects around a LoadCourseAccessToken taken from the provider given to
 * the constructor or to create(). Each get() fetches that value again and wraps it in a new
 * interceptor. newInstance builds one directly from a loader that is already available.
 */
package jp.co.valnerio.lanbelix.network.interceptor;

import di.providers.Scoped;

import app.storage2.LoadCourseAccessToken;

import di.providers.Provider;

public final class ApiV1Interceptor_Factory implements Scoped {
  private final Provider loadCourseAccessTokenProvider;

  @Override
  public ApiV1Interceptor get() {
    return newInstance((LoadCourseAccessToken) loadCourseAccessTokenProvider.get());
  }

  public ApiV1Interceptor_Factory(Provider loadCourseAccessTokenProvider) {
    this.loadCourseAccessTokenProvider = loadCourseAccessTokenProvider;
  }

  public static ApiV1Interceptor_Factory create(Provider loadCourseAccessTokenProvider) {
    return new ApiV1Interceptor_Factory(loadCourseAccessTokenProvider);
  }

  public static ApiV1Interceptor newInstance(LoadCourseAccessToken loadCourseAccessToken) {
    return new ApiV1Interceptor(loadCourseAccessToken);
  }
}
