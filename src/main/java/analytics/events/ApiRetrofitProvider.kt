package analytics.events

import android.support.v4.media.session.g_2
import app.model.AppConfig
import app.model.Environment2 as Environment
import ui.IconButtonHost
import json.JsonParser
import java.util.concurrent.TimeUnit
import jp.co.valnerio.lanbelix.network.interceptor.LanbelixHttpLoggingInterceptor
import jp.co.valnerio.lanbelix.network.interceptor.UserApiInterceptor
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

object ApiRetrofitProvider {

    private var okHttpClient: OkHttpClient? = null
    private var retrofit: Retrofit? = null
    var secondaryRetrofit: Retrofit? = null
    var secondaryOkHttpClient: OkHttpClient? = null
    var userToken: String = ""

    fun getRetrofit(): Retrofit {
        // The parser is created on first use and cached in IconButtonHost.jsonParser for later
        // calls.
        val jsonParser: JsonParser = IconButtonHost.jsonParser ?: g_2.L().also { IconButtonHost.jsonParser = it }

        // The client is built only once, so userToken must be set before the first call. A later
        // change to userToken does not reach this client.
        if (okHttpClient == null) {

            val loggingInterceptor = LanbelixHttpLoggingInterceptor(jsonParser, "lanbelixUserAPI")

            // Only DEV logs requests, at BASIC level. STAGING and every other environment log
            // nothing.
            val httpLoggingInterceptor =
                when (AppConfig.currentEnvironment) {
                    Environment.DEVELOP -> HttpLoggingInterceptor(loggingInterceptor).apply {
                        setLevel(HttpLoggingInterceptor.Level.BASIC)
                    }
                    Environment.STAGING -> HttpLoggingInterceptor(loggingInterceptor).apply {
                        setLevel(HttpLoggingInterceptor.Level.NONE)
                    }
                    else -> HttpLoggingInterceptor(loggingInterceptor).apply {
                        setLevel(HttpLoggingInterceptor.Level.NONE)
                    }
                }

            okHttpClient = OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(UserApiInterceptor(userToken))
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build()
        }

        okHttpClient?.interceptors()

        return NetworkClientModule.provideRetrofitForLanbelixApiV2(
            jsonParser,
            okHttpClient!!
        )
    }

}
