/*
 * Picks an HTTP logging interceptor once, when the class loads, based on
 * AppConfig.currentEnvironment. A null environment, and any environment other than DEVELOP or
 * STAGING, gets the same LogTarget(11) sink.
 */
package analytics.events;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import app.model.AppConfig;
import app.model.Environment2;
import logging.LogTarget;

public abstract class ApiClientConfig {
    public static OkHttpClient okHttpClient;
    public static Retrofit retrofit;
    /**
     * This field is final and assigned on every branch of the static block, so the interceptor is
     * fixed once the class has loaded.
     */
    public static final HttpLoggingInterceptor loggingInterceptor;

    static {
        Environment2 environment = AppConfig.currentEnvironment;
        // The null check comes first because a switch on a null enum throws NullPointerException.
        if (environment == null) {
            loggingInterceptor = new HttpLoggingInterceptor(new LogTarget(11));
        } else {
            switch (environment) {
                case DEVELOP:
                    loggingInterceptor = new HttpLoggingInterceptor(new LogTarget(9));
                    // Only DEVELOP logs headers and bodies. STAGING and the fallback keep the
                    // interceptor's default level.
                    loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
                    break;
                case STAGING:
                    loggingInterceptor = new HttpLoggingInterceptor(new LogTarget(10));
                    break;
                default:
                    loggingInterceptor = new HttpLoggingInterceptor(new LogTarget(11));
            }
        }
    }
}
