/*
 * Builds the Retrofit for the user API and caches one OkHttpClient in this object, reusing it
 * until userToken differs from the token that client was built with. A caller sets userToken
 * first, then calls provideRetrofit. The Moshi parser is shared through IconButtonHost and created
 * on first use. Each call passes the cached client and the parser to NetworkClientModule and
 * returns the Retrofit it gives back.
 */
package analytics.events

import app.model.AppConfig
import app.model.Environment2 as Environment
import widgets.IconButtonHost
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import jp.co.valnerio.lanbelix.network.interceptor.LanbelixHttpLoggingInterceptor
import jp.co.valnerio.lanbelix.network.interceptor.UserApiInterceptor
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

object ApiRetrofitProvider {

    private var okHttpClient: OkHttpClient? = null
    /**
     * Token that the cached client's UserApiInterceptor was built with; it is compared with
     * userToken to decide whether to rebuild the client.
     */
    private var clientToken: String? = null
    var retrofit: Retrofit? = null
    var retrofitLegacy: Retrofit? = null
    var okHttpClientLegacy: OkHttpClient? = null
    val lock = Any()
    /**
     * Set this before calling provideRetrofit; a new value takes effect on the next call, which
     * builds a fresh client.
     */
    var userToken: String = ""

    fun provideRetrofit(): Retrofit {
        // Reuses IconButtonHost.jsonParser when it is set; otherwise builds a parser and stores it
        // back, so later calls and the logging interceptor share one instance.
        val jsonParser: Moshi = IconButtonHost.jsonParser ?: IconButtonHost.buildMoshi().also { IconButtonHost.jsonParser = it }

        // The client is rebuilt when userToken changes, so the interceptor sends the current one.
        if (okHttpClient == null || clientToken != userToken) {
            // Recorded before the build, so the next call sees no change until userToken is set
            // again.
            clientToken = userToken

            val loggingInterceptor = LanbelixHttpLoggingInterceptor(jsonParser, "lanbelixUserAPI")

            // Only DEVELOP logs at BASIC level (request and response lines); STAGING and every
            // other environment get NONE.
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

            // Logging is added before the token interceptor, so OkHttp runs it first on each
            // request. Both read and connect time out after 60 seconds.
            okHttpClient = OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(UserApiInterceptor(userToken))
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build()
        }

        okHttpClient?.interceptors

        // The !! holds because the branch above assigns the client whenever it was null.
        return NetworkClientModule.provideRetrofitForLanbelixApiV2(
            jsonParser,
            okHttpClient!!
        )
    }

}
