/*
 * Builds one shared Retrofit for the public contents base URL and caches it with its OkHttp client
 * in RetrofitHolder, so every S3ApiConnector reuses them. It exposes connector to create typed
 * service interfaces. The client carries only a logging interceptor and 60-second timeouts.
 */
package jp.co.valnerio.lanbelix.network

import app.common.AppHelpers
import app.model.AppConfig
import app.model.Environment2
import java.util.concurrent.TimeUnit
import jp.co.valnerio.lanbelix.network.interceptor.LanbelixHttpLoggingInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import widgets.IconButtonHost
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import analytics.events.RetrofitHolder

open class S3ApiConnector {
    val retrofit: Retrofit =
        RetrofitHolder.retrofit ?: with(AppConfig.defaultRegion) {
            // A trailing slash is added because Retrofit requires base URLs to end in one.
            val url = AppHelpers.getPublicContentsBaseUrl() + "/"
            // The parser is created once and kept in IconButtonHost.moshi for reuse.
            val jsonParser = IconButtonHost.moshi ?: IconButtonHost.buildMoshi().apply { IconButtonHost.moshi = this }

            if (RetrofitHolder.okHttpClient == null) {
                // Only DEVELOP logs, with full bodies tagged s3Root; other environments add a
                // default HttpLoggingInterceptor, whose level is NONE.
                val logInterceptor = when (AppConfig.currentEnvironment) {
                    Environment2.DEVELOP -> {
                        val interceptor =
                            LanbelixHttpLoggingInterceptor(jsonParser, "s3Root")
                        HttpLoggingInterceptor(interceptor).apply {
                            level = HttpLoggingInterceptor.Level.BODY
                        }
                    }

                    else -> {
                        HttpLoggingInterceptor()
                    }
                }

                RetrofitHolder.okHttpClient = OkHttpClient
                    .Builder()
                    .addInterceptor(logInterceptor)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build()


            }

            RetrofitHolder.okHttpClient?.interceptors

            // Reached only while no Retrofit is cached; the client may already exist from an
            // earlier build.
            RetrofitHolder.retrofit = Retrofit
                .Builder()
                .client(RetrofitHolder.okHttpClient!!)
                .baseUrl(url)
                .addConverterFactory(MoshiConverterFactory.create(jsonParser))
                .build()
            RetrofitHolder.retrofit!!

        }

    inline fun <reified T> connector(): T = retrofit.create(T::class.java)
}
