/*
 * Builds one OkHttp client when the class loads, with 60-second read and connect timeouts. Its
 * logging depends on the environment: in DEVELOP, full bodies go through a
 * LanbelixHttpLoggingInterceptor tagged "microCMS", and in every other environment nothing is
 * logged.
 */
package analytics.events;

import java.util.concurrent.TimeUnit;

import jp.co.valnerio.lanbelix.network.interceptor.LanbelixHttpLoggingInterceptor;
import jp.co.valnerio.lanbelix.network.request.news.NewsService;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import app.model.AppConfig;
import app.model.Environment2;
import com.squareup.moshi.Moshi;
import widgets.IconButtonHost;

public final class MicroCmsClient {
    public static final MicroCmsClient INSTANCE = new MicroCmsClient();
    public static final OkHttpClient okHttpClient;
    public static NewsService newsService;

    static {
        HttpLoggingInterceptor interceptor;
        // The comparison is by identity, so a null environment takes the non-logging branch.
        if (AppConfig.currentEnvironment == Environment2.DEVELOP) {
            // This reuses the Moshi instance cached on IconButtonHost, building and storing it on
            // first use so that later callers share the same parser.
            Moshi jsonParser = IconButtonHost.jsonParser;
            if (jsonParser == null) {
                jsonParser = IconButtonHost.buildMoshi();
                IconButtonHost.jsonParser = jsonParser;
            }
            LanbelixHttpLoggingInterceptor lanbelixHttpLoggingInterceptor = new LanbelixHttpLoggingInterceptor(jsonParser, "microCMS");
            interceptor = new HttpLoggingInterceptor(lanbelixHttpLoggingInterceptor);
            interceptor.level(HttpLoggingInterceptor.Level.BODY);
        } else {
            // The no-argument interceptor is set to NONE explicitly, so requests and responses are
            // not logged outside DEVELOP.
            interceptor = new HttpLoggingInterceptor();
            interceptor.level(HttpLoggingInterceptor.Level.NONE);
        }
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .readTimeout(60L, TimeUnit.SECONDS)
                .connectTimeout(60L, TimeUnit.SECONDS).build();
    }
}
