/*
 * Dagger qualifier for the Retrofit built on the simple V2 client.
 */
package jp.co.valnerio.lanbelix.network.module

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class RetrofitForLanbelixApiV2WithSimple
