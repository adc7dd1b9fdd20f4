/*
 * Declares the Retrofit calls the client makes: signed GET queries whose parameters come entirely
 * from the passed map, a JSON POST of cache statistics, and two GETs to full URLs given at call
 * time. Each method only builds a Call, and nothing is sent until the caller enqueues or executes
 * it.
 */
package com.nordevik.client.api;

import com.nordevik.client.bean.ADBean;
import com.nordevik.client.bean.NewsBean;
import com.nordevik.client.bean.SearchContentBean;
import com.nordevik.client.bean.SearchEnterBean;
import com.nordevik.client.bean.VersionBean;
import com.nordevik.client.bean.WeatherBean;
import com.nordevik.client.bean.WebCacheBean;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit endpoints. The six get.aspx calls share one path and are told apart only by the "fun"
 * query value.
 */
public interface NetworkApi {

    @GET("/get.aspx")
    Call<ArrayList<SearchEnterBean>> getHomeWebData(@QueryMap Map<String, Object> map);

    @GET("/get.aspx")
    Call<ArrayList<ADBean>> getADData(@QueryMap Map<String, Object> map);

    /**
     * The headers declare JSON both ways, and the bean is serialized by the converter configured
     * on the Retrofit instance.
     */
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})
    @POST("/set.aspx")
    Call<ResponseBody> postWebCacheData(@Body WebCacheBean webCacheBean);

    @Streaming
    @GET
    Call<ResponseBody> downloadNetImage(@Url String url);

    @GET
    Call<ResponseBody> getSearchThinkData(@Url String url, @QueryMap Map<String, Object> map);

    @GET("/get.aspx")
    Call<ArrayList<SearchContentBean>> getSearchContentData(@QueryMap Map<String, Object> map);

    @GET("/get.aspx")
    Call<NewsBean> getNewsData(@QueryMap Map<String, Object> map);

    @GET("/get.aspx")
    Call<WeatherBean> getWeatherData(@QueryMap Map<String, Object> map);

    @GET("/get.aspx")
    Call<VersionBean> getVersionData(@QueryMap Map<String, Object> map);
}
