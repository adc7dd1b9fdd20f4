/*
 * Lazily builds one shared Retrofit instance with Gson conversion and one OkHttpClient with fixed
 * timeouts. The base URL comes from a system property, with a default used when it is unset.
 */
package com.nordevik.client.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * 默认的服务器地址；系统属性 nordevik.base.url 可指向其他服务器
     */
    private static final String BASE_URL = System.getProperty("nordevik.base.url", "http://203.0.113.10");
    private static volatile Retrofit retrofit;

    /**
     * Reads time out after 3 s and connection attempts after 10 s, and this one client backs every
     * call made through the Retrofit instance.
     */
    private static OkHttpClient client = new OkHttpClient().newBuilder()
            .readTimeout(3000, TimeUnit.MILLISECONDS)
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .build();

    public static Retrofit retrofit() {
        // The volatile field lets threads skip the lock once the instance is built. The second
        // check inside the lock stops two threads that both saw null from building it twice.
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(BASE_URL)
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }

}
