/*
 * Fetches search suggestions for typed text. A request is sent only when the network check passes.
 * The call is registered with the request manager under the search_think key and run
 * asynchronously. Only a successful response whose body the inherited checkError accepts reaches
 * the callback, with the "list" entries converted to SearchContentBean.
 */
package com.nordevik.client.search;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.nordevik.client.api.NetworkApi;
import com.nordevik.client.bean.SearchContentBean;
import com.nordevik.client.callback.SuccessDataCallback;
import com.nordevik.client.data.BaseNetworkOperation;
import com.nordevik.client.utils.HttpStatusHelper;
import com.nordevik.client.utils.RetrofitClient;
import com.nordevik.client.utils.RetrofitManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索联想的网络请求
 */
public class SearchNetworkOperation extends BaseNetworkOperation {

    /**
     * 联想服务的地址；系统属性 nordevik.think.url 可指向其他服务
     */
    public static final String THINK_URL = System.getProperty("nordevik.think.url", "http://203.0.113.10/think");
    /**
     * Key that this class's calls are registered under in requestManager.
     */
    public static final String SEARCH_THINK_TYPE = "search_think";

    private NetworkApi api;
    private RetrofitManager requestManager;

    @SuppressLint("NewApi")
    public SearchNetworkOperation() {
        api = RetrofitClient.retrofit().create(NetworkApi.class);
        requestManager = RetrofitManager.build();
    }

    /**
     * 请求输入内容的联想词，回复为 {"word": ..., "list": [{"title": ..., "link": ...}]}
     */
    @SuppressLint("NewApi")
    public void requestSearchThinkData(String word, final SuccessDataCallback<ArrayList<SearchContentBean>> callback) {
        // With no network nothing is sent and the callback is never called.
        if (HttpStatusHelper.checkNetwork()) {
            // Capacity 1 because the request carries only the wd parameter.
            Map<String, Object> map = new HashMap<>(1);
            map.put("wd", word);
            Call<ResponseBody> call = api.getSearchThinkData(THINK_URL, map);
            requestManager.add(SEARCH_THINK_TYPE, call);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (!response.isSuccessful()) {
                            // A non-2xx code goes to HttpStatusHelper with the error body text,
                            // and the callback is skipped.
                            HttpStatusHelper.checkHttpStatus(response.code(), response.errorBody().string(), null);
                            return;
                        }
                        String body = response.body().string();
                        if (checkError(body)) {
                            // For example, a body whose list holds one entry titled "abc" gives a
                            // one-item list with that title and its link.
                            callback.onSuccessData(new ArrayList<>(JSON.parseObject(body).getJSONArray("list").toJavaList(SearchContentBean.class)));
                        }
                    } catch (IOException e) {
                        // If reading the body fails, the error is only printed and the callback
                        // gets nothing.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures are also only printed; the callback is not called.
                    t.printStackTrace();
                }
            });
        }
    }
}
