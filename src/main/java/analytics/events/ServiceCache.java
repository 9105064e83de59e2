/*
 * Static slots for two independent sets of OkHttp client, Moshi instance and Retrofit. None of
 * them is assigned in this class.
 */
package analytics.events;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import com.squareup.moshi.Moshi;

public abstract class ServiceCache {
    public static OkHttpClient okHttpClient;
    public static Moshi store;
    public static Retrofit retrofit;
    public static Moshi secondaryStore;
    public static OkHttpClient secondaryOkHttpClient;
    public static Retrofit secondaryRetrofit;
}
