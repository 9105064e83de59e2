package analytics.events;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import serialization.JsonParser;

/**
 * Two independent sets of client, parser and Retrofit slots, all null until assigned.
 */
public abstract class ServiceCache {
    public static OkHttpClient okHttpClient;
    public static JsonParser store;
    public static Retrofit retrofit;
    public static JsonParser secondaryStore;
    public static OkHttpClient secondaryOkHttpClient;
    public static Retrofit secondaryRetrofit;
}
