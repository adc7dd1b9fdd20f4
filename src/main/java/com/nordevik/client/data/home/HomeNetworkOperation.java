/*
 * Issues the client's signed requests and an image download through one Retrofit API instance,
 * each guarded by a network check that otherwise skips the request. Each signed GET sends appkey,
 * timeStamp, fun and an uppercase MD5 sign over the secret, fun and timestamp, while the cache
 * upload signs count, device, duration and timestamp. Successful, non-empty results go to the
 * caller's SuccessDataCallback, and error statuses go to HttpStatusHelper. Downloaded image bodies
 * are handed to an AsyncTask that writes them to external storage.
 */
package com.nordevik.client.data.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.nordevik.client.NordeVikApplicationLike;
import com.nordevik.client.R;
import com.nordevik.client.bean.ADBean;
import com.nordevik.client.bean.NewsBean;
import com.nordevik.client.bean.SearchEnterBean;
import com.nordevik.client.bean.VersionBean;
import com.nordevik.client.bean.WeatherBean;
import com.nordevik.client.bean.WebCacheBean;
import com.nordevik.client.callback.SuccessDataCallback;
import com.nordevik.client.data.BaseNetworkOperation;
import com.nordevik.client.api.NetworkApi;
import com.nordevik.client.utils.HttpStatusHelper;
import com.nordevik.client.utils.RetrofitClient;
import com.nordevik.client.utils.RetrofitManager;
import com.nordevik.client.utils.SearchEvents;
import com.nordevik.client.utils.TimeUtils2;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds signed requests for home navigation, ads, cache statistics, news, weather and the server
 * version, and saves downloaded images. The six signed calls are registered with requestManager
 * under their type keys.
 */
public class HomeNetworkOperation extends BaseNetworkOperation {

    private NetworkApi api;
    private static final String TAG = "HomeNetworkOperation";
    /**
     * Holds each signed call under its type key. The image download is never added.
     */
    private RetrofitManager requestManager;
    public static final String HOME_WEB_TYPE = "home_web";
    public static final String AD_TYPE = "ad";
    public static final String WEB_CACHE_TYPE = "web_cache";
    public static final String NEWS_TYPE = "news";
    public static final String WEATHER_TYPE = "weather";
    public static final String VERSION_TYPE = "version";

    @SuppressLint("NewApi")
    public HomeNetworkOperation() {
        api = RetrofitClient.retrofit().create(NetworkApi.class);
        requestManager = RetrofitManager.build();
    }


    /**
     * 准备获取首页的网址大导航数据
     */
    @SuppressLint("NewApi")
    public void requestHomeWebData(final SuccessDataCallback<List<SearchEnterBean>> callback) {
        if (HttpStatusHelper.checkNetwork()) {
            Map<String, Object> map = new HashMap<>(4);
            // Keeps the first 10 digits; for a millisecond value such as 1700000000123 that is
            // 1700000000, the seconds part.
            String timeStamp = String.valueOf(TimeUtils2.getTimeStamp()).substring(0, 10);
            map.put("appkey", appKey);
            // The sign text puts the secret first, then fun and timeStamp, and the same fun value
            // is also sent in the map. For timeStamp 1700000000 it reads
            // secret=<appSecret>&fun=ad&timeStamp=1700000000, and MD5 gives 32 hex characters,
            // uppercased below.
            String sign = "secret=" + appSecret + "&fun=ad&timeStamp=" + timeStamp;
            String signResult = EncryptUtils.encryptMD5ToString(sign).toUpperCase();
            map.put("sign", signResult);
            map.put("timeStamp", timeStamp);
            map.put("fun", "ad");

            Call<ArrayList<SearchEnterBean>> call = api.getHomeWebData(map);
            // Registered before enqueue, so the call is already tracked while it is in flight.
            requestManager.add(HOME_WEB_TYPE, call);
            call.enqueue(new Callback<ArrayList<SearchEnterBean>>() {
                @Override
                public void onResponse(Call<ArrayList<SearchEnterBean>> call, Response<ArrayList<SearchEnterBean>> response) {
                    try {
                        if (!response.isSuccessful()) {
                            // Reading errorBody can throw IOException, which the catch below only
                            // prints.
                            HttpStatusHelper.checkHttpStatus(response.code(), response.errorBody().string(), null);
                        } else {
                            ArrayList<SearchEnterBean> allHomeWebBeans = response.body();
                            // A null or empty list is dropped, so the callback only receives lists
                            // with at least one item.
                            if (!ObjectUtils.isEmpty(allHomeWebBeans)) {
                                callback.onSuccessData(allHomeWebBeans);
                            }

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<SearchEnterBean>> call, Throwable t) {
                    ToastUtils.showShort(R.string.text_network_error);

                }
            });
        }
    }

    /**
     * 请求广告合集
     */
    @SuppressLint("NewApi")
    public void requestADData(final SuccessDataCallback<List<ADBean>> callback) {
        if (HttpStatusHelper.checkNetwork()) {
            Map<String, Object> map = new HashMap<>(4);
            String timeStamp = String.valueOf(TimeUtils2.getTimeStamp()).substring(0, 10);
            map.put("appkey", appKey);
            // Same scheme as the home request, with a different fun value in both the sign text
            // and the map.
            String sign = "secret=" + appSecret + "&fun=Tc&timeStamp=" + timeStamp;
            String signResult = EncryptUtils.encryptMD5ToString(sign).toUpperCase();
            map.put("sign", signResult);
            map.put("timeStamp", timeStamp);
            map.put("fun", "Tc");
            Call<ArrayList<ADBean>> call = api.getADData(map);
            requestManager.add(AD_TYPE, call);
            call.enqueue(new Callback<ArrayList<ADBean>>() {
                @Override
                public void onResponse(Call<ArrayList<ADBean>> call, Response<ArrayList<ADBean>> response) {
                    try {
                        if (!response.isSuccessful()) {
                            HttpStatusHelper.checkHttpStatus(response.code(), response.errorBody().string(), null);
                        } else {
                            ArrayList<ADBean> allADBeans = response.body();
                            if (!ObjectUtils.isEmpty(allADBeans)) {
                                callback.onSuccessData(allADBeans);
                            }

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<ArrayList<ADBean>> call, Throwable t) {
                    // Ad failures are only printed; unlike the home request, no toast is shown.
                    t.printStackTrace();
                }
            });
        }
    }


    /**
     * 发送网页缓存记录
     * <p>
     * count 数量
     * time 时间
     * duration 结束时间与开始时间的总时间
     */
    @SuppressLint("NewApi")
    public void requestWebCacheData(String count, String time, String duration, ArrayList<WebCacheBean.Host> hosts) {
        if (HttpStatusHelper.checkNetwork()) {
            Logger.t(TAG).d("uploading webCache data！");

            String timeStamp = String.valueOf(TimeUtils2.getTimeStamp()).substring(0, 10);
            // Signs count, device, duration and timeStamp in this order; time, uuid and hosts
            // travel in the body without being signed. With count 3, duration 20 and timeStamp
            // 1700000000, the text is
            // secret=<appSecret>&count=3&device=<DEVICE_TYPE>&duration=20&timeStamp=1700000000.
            String sign = "secret=" + appSecret + "&count=" + count + "&device=" + DEVICE_TYPE + "&duration=" + duration + "&timeStamp=" + timeStamp;
            String signResult = EncryptUtils.encryptMD5ToString(sign).toUpperCase();
            WebCacheBean webCacheBean = new WebCacheBean();
            webCacheBean.setAppkey(appKey);
            webCacheBean.setDevice(DEVICE_TYPE);
            webCacheBean.setSign(signResult);
            webCacheBean.setCount(count);
            webCacheBean.setDuration(duration);
            webCacheBean.setTime(time);
            webCacheBean.setTimeStamp(timeStamp);
            webCacheBean.setUuid(DEVICE_ID);
            webCacheBean.setHost(hosts);

            final Call<ResponseBody> call = api.postWebCacheData(webCacheBean);
            requestManager.add(WEB_CACHE_TYPE, call);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (!response.isSuccessful()) {
                            HttpStatusHelper.checkHttpStatus(response.code(), response.errorBody().string(), null);
                        } else {
                            ResponseBody body = response.body();
                            // string() reads the whole body, which is then logged as JSON; nothing
                            // is passed back to a caller.
                            Logger.t(TAG).json(body.string());
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * 请求热点新闻，最多 count 条
     */
    @SuppressLint("NewApi")
    public void requestNewsData(int count, final SuccessDataCallback<List<NewsBean.NewsItem>> callback) {
        if (HttpStatusHelper.checkNetwork()) {
            Map<String, Object> map = signedParams("news");
            // Added after signing, so count is sent but not covered by the sign.
            map.put("count", count);
            Call<NewsBean> call = api.getNewsData(map);
            requestManager.add(NEWS_TYPE, call);
            call.enqueue(new SignedCallback<NewsBean>() {
                @Override
                void onData(NewsBean data) {
                    // A null or empty news list is dropped and the callback is not called.
                    if (!ObjectUtils.isEmpty(data.getData())) {
                        callback.onSuccessData(data.getData());
                    }
                }
            });
        }
    }

    /**
     * 请求城市天气
     */
    @SuppressLint("NewApi")
    public void requestWeatherData(String city, final SuccessDataCallback<WeatherBean> callback) {
        if (HttpStatusHelper.checkNetwork()) {
            Map<String, Object> map = signedParams("weather");
            // As with count for news, city is sent unsigned.
            map.put("city", city);
            Call<WeatherBean> call = api.getWeatherData(map);
            requestManager.add(WEATHER_TYPE, call);
            call.enqueue(new SignedCallback<WeatherBean>() {
                @Override
                void onData(WeatherBean data) {
                    // Passed on without an emptiness check, unlike the news list.
                    callback.onSuccessData(data);
                }
            });
        }
    }

    /**
     * 请求服务器上的版本信息
     */
    @SuppressLint("NewApi")
    public void requestVersionData(final SuccessDataCallback<VersionBean> callback) {
        if (HttpStatusHelper.checkNetwork()) {
            Call<VersionBean> call = api.getVersionData(signedParams("version"));
            requestManager.add(VERSION_TYPE, call);
            call.enqueue(new SignedCallback<VersionBean>() {
                @Override
                void onData(VersionBean data) {
                    callback.onSuccessData(data);
                }
            });
        }
    }

    /**
     * /get.aspx 的签名参数，与首页导航、广告的签名方式相同
     */
    private Map<String, Object> signedParams(String fun) {
        // Holds the four signed keys plus room for an extra parameter that callers add afterwards.
        Map<String, Object> map = new HashMap<>(6);
        String timeStamp = String.valueOf(TimeUtils2.getTimeStamp()).substring(0, 10);
        // Same text as the inline builders above, e.g. fun=news with timeStamp 1700000000 gives
        // secret=<appSecret>&fun=news&timeStamp=1700000000.
        String sign = "secret=" + appSecret + "&fun=" + fun + "&timeStamp=" + timeStamp;
        map.put("appkey", appKey);
        map.put("sign", EncryptUtils.encryptMD5ToString(sign).toUpperCase());
        map.put("timeStamp", timeStamp);
        map.put("fun", fun);
        return map;
    }

    /**
     * 成功且有数据时交给 onData；失败的状态码交给 HttpStatusHelper，网络失败提示网络错误
     */
    private abstract static class SignedCallback<T> implements Callback<T> {

        abstract void onData(T data);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            try {
                if (!response.isSuccessful()) {
                    HttpStatusHelper.checkHttpStatus(response.code(), response.errorBody().string(), null);
                } else if (response.body() != null) {
                    onData(response.body());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            ToastUtils.showShort(R.string.text_network_error);
        }
    }

    /**
     * 保存网络图片
     */
    public void requestNetImageData(final String url) {
        if (HttpStatusHelper.checkNetwork()) {
            // Uses the full image URL directly and, unlike the signed calls, is not registered
            // with requestManager.
            Call<ResponseBody> call = api.downloadNetImage(url);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // The body is passed to the task unread, so the copy runs off the callback
                        // thread. An unsuccessful status is dropped without a message.
                        new SaveImageTask().execute(url, response.body());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    throwable.printStackTrace();
                    // The toast includes the exception message after the failure label.
                    ToastUtils.showShort("保存失败！" + throwable.getMessage());

                }
            });
        }

    }


    private class SaveImageTask extends AsyncTask {

        /**
         * params[0] 为图片地址，params[1] 为下载得到的响应体
         */
        protected Void saveImage(Object... params) {
            // params[0] is turned into the URL string and params[1] is cast to the response body,
            // so callers must pass both in that order.
            InputStream is = null;
            byte[] buf = new byte[4096];
            int len;
            FileOutputStream fos = null;
            String hy_path = Environment.getExternalStorageDirectory().toString() + File.separator + SearchEvents.SAVE_DIR;
            File file = new File(hy_path);
            if (!file.exists()) {
                // The result of mkdirs is not checked; if the folder cannot be made, opening the
                // stream below fails into the catch.
                file.mkdirs();
            }

            String imgUrl = String.valueOf(params[0]);
            ResponseBody body = (ResponseBody) params[1];
            String suffix = imgUrl.substring(imgUrl.lastIndexOf("."));
            // The millisecond time makes the file name unique for saves made at different moments.
            File imageFile = new File(hy_path + File.separator + "image_" + System.currentTimeMillis() + suffix);
            try {
                if (!file.getCanonicalFile().equals(imageFile.getCanonicalFile().getParentFile())) {
                    throw new IOException("Invalid file name: " + imageFile.getName());
                }
                is = body.byteStream();
                fos = new FileOutputStream(imageFile);
                // Copies in 4096-byte chunks until read returns -1, so the image is never held in
                // memory as a whole.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();

                Uri uri = Uri.fromFile(imageFile);
                // Asks the media scanner to index the new file so it appears in media apps.
                NordeVikApplicationLike.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                ToastUtils.showShort("图片已保存至：" + imageFile.getAbsolutePath());
            } catch (Exception e) {
                ToastUtils.showShort("保存失败！" + e.getMessage());

            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on the AsyncTask background thread and returns saveImage's null result.
            return saveImage(params);
        }
    }

}
