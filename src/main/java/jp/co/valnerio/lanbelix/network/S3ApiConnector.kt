package jp.co.valnerio.lanbelix.network

import com.google.android.gms.internal.play_billing.F_2
import app.common.AppHelpers
import app.model.AppConfig
import app.model.Environment2
import java.util.concurrent.TimeUnit
import jp.co.valnerio.lanbelix.network.interceptor.LanbelixHttpLoggingInterceptor
import com.squareup.moshi.Moshi.Builder as JsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import parsers.JsonParsers
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import analytics.events.RetrofitHolder

open class S3ApiConnector {
    val retrofit: Retrofit =
        RetrofitHolder.retrofit ?: with(AppConfig.defaultRegion) {
            // Retrofit requires the base URL to end in "/".
            val url = AppHelpers.publicContentsBaseUrl() + "/"
            // The parser is created once and written back to F_2.f for reuse.
            val jsonParser = F_2.f
                ?: JsonBuilder().let { builder -> JsonParsers.create(builder, builder) }.apply { F_2.f = this }

            if (RetrofitHolder.okHttpClient == null) {
                // Bodies are logged in DEVELOP only; the default interceptor level is NONE.
                val logInterceptor = when (AppConfig.currentEnvironment) {
                    Environment2.DEVELOP -> {
                        val interceptor =
                            LanbelixHttpLoggingInterceptor(jsonParser, "s3Root")
                        HttpLoggingInterceptor(interceptor).apply {
                            level(HttpLoggingInterceptor.Level.BODY)
                        }
                    }

                    else -> {
                        HttpLoggingInterceptor()
                    }
                }

                // Only logging is added; requests carry no extra headers from interceptors.
                RetrofitHolder.okHttpClient = OkHttpClient
                    .Builder()
                    .addInterceptor(logInterceptor)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build()


            }

            RetrofitHolder.okHttpClient?.interceptors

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
