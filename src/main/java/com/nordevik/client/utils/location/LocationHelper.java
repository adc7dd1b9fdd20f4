/*
 * Wraps one location client created on the application context. Listeners are added and removed
 * through it, and start and stop switch location updates on and off.
 */
package com.nordevik.client.utils.location;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Description：定位帮助类
 */
public class LocationHelper {

    private final LocationClient locationClient;

    public LocationHelper(Activity activity) {
        // 使用 Application Context，避免定位客户端持有 Activity
        Context appContext = activity.getApplicationContext();
        locationClient = new LocationClient(appContext != null ? appContext : activity);
    }

    /**
     * 注册定位监听
     */
    public void registerListener(BDLocationListener listener) {
        // Listeners can be registered before or after start on the same client.
        locationClient.registerLocationListener(listener);
    }

    /**
     * 注销定位监听
     */
    public void unregisterListener(BDLocationListener listener) {
        locationClient.unRegisterLocationListener(listener);
    }

    /**
     * 开始定位，结果在主线程回调
     */
    public void start() {
        locationClient.start();
    }

    /**
     * 停止定位
     */
    public void stop() {
        // This does not unregister listeners; callers remove them with unregisterListener.
        locationClient.stop();
    }
}
