/*
 * Builds the HTTP stack for the API and gives it to Hilt as singleton-component bindings. Each
 * OkHttpClient provider picks a logger by environment, then adds its own interceptors and
 * 60-second timeouts. Each Retrofit provider pairs Moshi with a client chosen by qualifier and a
 * base URL. No provider has a scope annotation, so Dagger calls it again for each injection. The
 * lazy retrofit property calls two providers directly, giving code without injection one shared
 * instance.
 */
package jp.co.valnerio.lanbelix.network.module

import widgets.IconButtonHost
import com.squareup.moshi.Moshi
import app.common.AppHelpers
import app.model.AppConfig
import app.model.Environment2 as Environment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import jp.co.valnerio.lanbelix.network.interceptor.ApiV1Interceptor
import jp.co.valnerio.lanbelix.network.interceptor.BasicUserApiInterceptor
import jp.co.valnerio.lanbelix.network.interceptor.LanbelixHttpLoggingInterceptor
import jp.co.valnerio.lanbelix.network.interceptor.ErrorInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Network関連のオブジェクト によりオブジェクトグラフのSingletonクラス。
 *
 */
@InstallIn(SingletonComponent::class)
@Module
object NetworkClientModule {
    /**
     * Retrofitオブジェクトを構築して提供
     */
    val retrofit: Retrofit by lazy {
        // Built once, on the first read. Kotlin lazy is synchronized by default, so concurrent
        // first reads still build one Retrofit. Moshi comes from IconButtonHost here, not from the
        // graph.
        val moshi = IconButtonHost.buildMoshi()
        provideRetrofitForLanbelixApiV2WithSimple(
            moshi,
            provideOkhttpClientForApiV2WithSimple(moshi)
        )
    }

    @Provides
    @OkHttpClientForLanbelixApiV2WithApiKeyHeader
    fun provideOkhttpClientForApiV2WithApiKeyHeader(moshi: Moshi): OkHttpClient {
        // In DEVELOP, full bodies go through LanbelixHttpLoggingInterceptor tagged
        // lanbelixUserAPI. Any other environment gets a default HttpLoggingInterceptor, whose
        // level defaults to NONE, so nothing is logged.
        val logging = if (AppConfig.currentEnvironment === Environment.DEVELOP) {
            HttpLoggingInterceptor(LanbelixHttpLoggingInterceptor(moshi, "lanbelixUserAPI")).apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
        } else {
            HttpLoggingInterceptor()
        }
        // Application interceptors run in the order added. The logger therefore sees each request
        // before BasicUserApiInterceptor runs, and the response after it returns.
        return OkHttpClient.Builder().apply {
            addInterceptor(logging)
            addInterceptor(BasicUserApiInterceptor())
            readTimeout(60L, TimeUnit.SECONDS)
            connectTimeout(60L, TimeUnit.SECONDS)
        }.build()
    }

    @Provides
    @OkHttpClientForLanbelixApiV2WithSimple
    fun provideOkhttpClientForApiV2WithSimple(moshi: Moshi): OkHttpClient {
        val logging = if (AppConfig.currentEnvironment === Environment.DEVELOP) {
            HttpLoggingInterceptor(LanbelixHttpLoggingInterceptor(moshi, "lanbelixUserAPI")).apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
        } else {
            HttpLoggingInterceptor()
        }
        // Same as the API-key client, except that no BasicUserApiInterceptor is added.
        return OkHttpClient.Builder().apply {
            addInterceptor(logging)
            readTimeout(60L, TimeUnit.SECONDS)
            connectTimeout(60L, TimeUnit.SECONDS)
        }.build()
    }

    @Provides
    @OkHttpClientForLanbelixApiV1
    fun provideOkhttpClientForLanbelixApiV1(
        moshi: Moshi,
        apiV1Interceptor: ApiV1Interceptor
    ): OkHttpClient {
        val lanbelixHttpLoggingInterceptor = LanbelixHttpLoggingInterceptor(moshi, "apiRoot")
        val logging = HttpLoggingInterceptor(lanbelixHttpLoggingInterceptor)
        // 列挙順 2 の環境のみ BASIC ログ、それ以外はログなし
        when (AppConfig.currentEnvironment?.ordinal) {
            // A null environment gives a null ordinal, which falls to else and turns logging off.
            2 -> logging.level = HttpLoggingInterceptor.Level.BASIC
            else -> logging.level = HttpLoggingInterceptor.Level.NONE
        }
        // ErrorInterceptor is added last, so it is the innermost interceptor: it sees the response
        // first and the logger sees it last.
        return OkHttpClient.Builder().apply {
            addInterceptor(logging)
            addInterceptor(apiV1Interceptor)
            addInterceptor(ErrorInterceptor())
            readTimeout(60L, TimeUnit.SECONDS)
            connectTimeout(60L, TimeUnit.SECONDS)
        }.build()
    }

    @Provides
    @RetrofitForLanbelixApiV1
    fun provideRetrofitForLanbelixApiV1(
        moshi: Moshi,
        @OkHttpClientForLanbelixApiV1 okHttpClient: OkHttpClient
    ): Retrofit {
        // Retrofit rejects a base URL whose path lacks a trailing slash, so one is appended here.
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("${AppHelpers.getApiBaseUrl()}/")
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    @Provides
    @RetrofitForLanbelixApiV2
    fun provideRetrofitForLanbelixApiV2(
        moshi: Moshi,
        @OkHttpClientForLanbelixApiV2 okHttpClient: OkHttpClient
    ): Retrofit {
        // AppConfig.apiBaseUrl is used as is, so it must already end with a slash, or baseUrl
        // throws IllegalArgumentException.
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(AppConfig.apiBaseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    @Provides
    @RetrofitForLanbelixApiV2WithSimple
    fun provideRetrofitForLanbelixApiV2WithSimple(
        moshi: Moshi,
        @OkHttpClientForLanbelixApiV2WithSimple okHttpClient: OkHttpClient
    ): Retrofit {
        // Same base URL and converter as the V2 Retrofit; only the client qualifier differs.
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(AppConfig.apiBaseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }
}
