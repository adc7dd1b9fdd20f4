package com.nordevik.client.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.a.a.a;

public class RetrofitClient {

    private static final String BASE_URL = "http://203.0.113.10";
    private static volatile Retrofit retrofit;

    /**
     * One client shared by every call: reads time out after 3 s, connects after 10 s.
     */
    private static OkHttpClient client = new OkHttpClient().newBuilder()
            .readTimeout(3000, TimeUnit.MILLISECONDS)
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .build();

    /**
     * Built once on first use; the volatile field with double-checked locking keeps concurrent
     * callers from building two.
     */
    public static Retrofit retrofit() {
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(BASE_URL)
                            .client(client)
                            .addConverterFactory(a.create())
                            .build();
                }
            }
        }
        return retrofit;
    }

}
