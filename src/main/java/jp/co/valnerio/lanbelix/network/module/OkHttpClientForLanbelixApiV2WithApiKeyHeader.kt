/*
 * Dagger qualifier for the V2 client that adds BasicUserApiInterceptor.
 */
package jp.co.valnerio.lanbelix.network.module

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class OkHttpClientForLanbelixApiV2WithApiKeyHeader
