/*
 * Dagger qualifier that selects the Retrofit instance for API V1.
 */
package jp.co.valnerio.lanbelix.network.module

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class RetrofitForLanbelixApiV1
