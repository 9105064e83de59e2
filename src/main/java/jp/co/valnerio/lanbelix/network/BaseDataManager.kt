/*
 * Builds two process-wide Retrofit stacks and caches each Retrofit, OkHttp client and Moshi parser
 * in ServiceCache, so every BaseDataManager reuses them. Both properties are set in the
 * constructor, and repo is read only while a client is being built, so the kvStore of the manager
 * that built it stays in the cached interceptors. The primary stack adds logging, ApiV1Interceptor
 * and ErrorInterceptor. The secondary stack adds logging and LanbelixApiV1BToBInterceptor.
 * Subclasses call connector or connectorV2 to get service implementations.
 */
package jp.co.valnerio.lanbelix.network

import app.common.AppHelpers
import app.model.AppConfig
import app.model.Environment2
import java.util.concurrent.TimeUnit
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.interceptor.ApiV1Interceptor
import jp.co.valnerio.lanbelix.network.interceptor.LanbelixApiV1BToBInterceptor
import jp.co.valnerio.lanbelix.network.interceptor.LanbelixHttpLoggingInterceptor
import jp.co.valnerio.lanbelix.network.interceptor.ErrorInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import analytics.events.ServiceCache
import app.storage2.KvStoreHolder
import widgets.IconButtonHost

open class BaseDataManager(repo: Repository) {

    // Clients and Retrofit instances are cached in ServiceCache and shared between managers.
    val retrofit: Retrofit =
        ServiceCache.retrofit ?: with(AppConfig.defaultRegion) {
            // Retrofit rejects a base URL whose path does not end in a slash, so one is appended
            // here.
            val url = AppHelpers.getApiBaseUrl() + "/"
            // The converter store is created once and kept in IconButtonHost.moshi, so both holders
            // keep the same instance.
            if (ServiceCache.store == null) {
                // Reuses the parser in IconButtonHost.moshi if present, otherwise builds one and
                // stores it there, so S3ApiConnector reads the same holder.
                ServiceCache.store = IconButtonHost.moshi ?: IconButtonHost.buildMoshi().apply { IconButtonHost.moshi = this }
            }

            if (ServiceCache.okHttpClient == null) {
                val interceptor =
                    LanbelixHttpLoggingInterceptor(
                        ServiceCache.store!!,
                        "apiRoot"
                    )
                // Only DEVELOP logs, at BASIC (request and response lines); STAGING and every
                // other environment get NONE, so the logger is installed but silent.
                val logInterceptor = when (AppConfig.currentEnvironment) {
                    Environment2.DEVELOP -> {
                        HttpLoggingInterceptor(interceptor).apply {
                            level = HttpLoggingInterceptor.Level.BASIC
                        }
                    }
                    Environment2.STAGING -> {
                        HttpLoggingInterceptor(interceptor).apply {
                            level = HttpLoggingInterceptor.Level.NONE
                        }
                    }
                    else -> {
                        HttpLoggingInterceptor(interceptor).apply {
                            level = HttpLoggingInterceptor.Level.NONE
                        }
                    }
                }

                // OkHttp runs application interceptors in the order added, so the logger sees the
                // request before ApiV1Interceptor and ErrorInterceptor run and sees the response
                // only after they return it.
                ServiceCache.okHttpClient = OkHttpClient
                    .Builder()
                    .addInterceptor(logInterceptor)
                    .addInterceptor(ApiV1Interceptor(KvStoreHolder(repo.kvStore)))
                    .addInterceptor(ErrorInterceptor())
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build()

            }

            ServiceCache.okHttpClient?.interceptors

            // Reached only when no Retrofit is cached; storing it makes later managers skip this
            // whole block.
            ServiceCache.retrofit = Retrofit
                .Builder()
                .client(ServiceCache.okHttpClient!!)
                .baseUrl(url)
                .addConverterFactory(MoshiConverterFactory.create(ServiceCache.store!!))
                .build()
            ServiceCache.retrofit!!
        }

    /**
     * Reified T lets callers write connector<SomeApi>() and get Retrofit's generated
     * implementation of that interface.
     */
    inline fun <reified T> connector(): T = retrofit.create(T::class.java)

    /**
     * AppConfig.apiBaseUrl is used as given, with no slash appended, so it must already end in one
     * for Retrofit to accept it.
     */
    val retrofitV2: Retrofit =
        run {
            ServiceCache.secondaryRetrofit
                ?: with(AppConfig.apiBaseUrl) {

                    run {
                        if (ServiceCache.secondaryStore == null) {
                            // The parser comes from IconButtonHost.jsonParser, a holder apart from
                            // the primary store's IconButtonHost.moshi, so the two stacks can hold
                            // different Moshi instances.
                            ServiceCache.secondaryStore = IconButtonHost.jsonParser
                                ?: IconButtonHost.buildMoshi().apply { IconButtonHost.jsonParser = this }
                        }
                    }

                    if (ServiceCache.secondaryOkHttpClient == null) {
                        // DEVELOP logs full bodies tagged lanbelixUserAPI; elsewhere a default
                        // HttpLoggingInterceptor is added, whose level is NONE.
                        val logInterceptor = when (AppConfig.currentEnvironment) {
                            Environment2.DEVELOP -> {
                                val interceptor = LanbelixHttpLoggingInterceptor(
                                    ServiceCache.secondaryStore!!,
                                    "lanbelixUserAPI"
                                )
                                HttpLoggingInterceptor(interceptor).apply {
                                    level = HttpLoggingInterceptor.Level.BODY
                                }
                            }
                            else -> {
                                HttpLoggingInterceptor()
                            }
                        }

                        run {
                            // This client uses LanbelixApiV1BToBInterceptor and has no
                            // ErrorInterceptor.
                            ServiceCache.secondaryOkHttpClient = OkHttpClient
                                .Builder()
                                .addInterceptor(logInterceptor)
                                .addInterceptor(LanbelixApiV1BToBInterceptor(KvStoreHolder(repo.kvStore)))
                                .readTimeout(60, TimeUnit.SECONDS)
                                .connectTimeout(60, TimeUnit.SECONDS)
                                .build()
                        }

                    }

                    run {

                        ServiceCache.okHttpClient?.interceptors

                        ServiceCache.secondaryRetrofit = Retrofit
                            .Builder()
                            .client(ServiceCache.secondaryOkHttpClient!!)
                            .baseUrl(this@with)
                            .addConverterFactory(MoshiConverterFactory.create(ServiceCache.secondaryStore!!))
                            .build()

                    }

                    ServiceCache.secondaryRetrofit!!
                }
        }


    /**
     * Same as connector, but creates the interface against the secondary base URL and client.
     */
    inline fun <reified T> connectorV2(): T = retrofitV2.create(T::class.java)

}
