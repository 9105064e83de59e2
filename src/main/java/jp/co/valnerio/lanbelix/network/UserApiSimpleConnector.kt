/*
 * Builds the legacy Retrofit in ApiRetrofitProvider once, using NetworkClientModule's client and
 * Retrofit factories with the IconButtonHost.jsonParser parser, and exposes connector for typed
 * service interfaces.
 */
package jp.co.valnerio.lanbelix.network

import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import retrofit2.Retrofit
import analytics.events.ApiRetrofitProvider
import widgets.IconButtonHost

open class UserApiSimpleConnector {

    // Double-checked locking around the shared Retrofit instance.
    val retrofit: Retrofit =
        with(ApiRetrofitProvider) {
            // The outer check skips the lock once the instance is cached; the inner check stops a
            // thread that waited on lock from building a second instance.
            retrofitLegacy ?: synchronized(lock) {
                retrofitLegacy ?: run {

                    val jsonParser = IconButtonHost.jsonParser
                        ?: IconButtonHost.buildMoshi().apply {
                            IconButtonHost.jsonParser = this
                        }

                    // An existing legacy client is reused even when the Retrofit itself must be
                    // built.
                    if (okHttpClientLegacy == null) {
                        okHttpClientLegacy =
                            NetworkClientModule.provideOkhttpClientForApiV2WithSimple(jsonParser)
                    }

                    retrofitLegacy = NetworkClientModule.provideRetrofitForLanbelixApiV2WithSimple(
                        jsonParser,
                        okHttpClientLegacy!!
                    )

                    retrofitLegacy!!
                }
            }
        }

    inline fun <reified T> connector(): T = retrofit.create(T::class.java)
}
