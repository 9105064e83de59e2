/*
 * Dagger qualifier for the V2 client with logging and timeouts only.
 */
package jp.co.valnerio.lanbelix.network.module

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class OkHttpClientForLanbelixApiV2WithSimple
