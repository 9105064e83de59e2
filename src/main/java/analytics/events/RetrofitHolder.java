/*
 * Static slots for a shared OkHttp client and Retrofit instance.
 */
package analytics.events;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public abstract class RetrofitHolder {
    public static OkHttpClient okHttpClient;
    public static Retrofit retrofit;
}
