/*
 * Answers whether the service declared for an intent action is running. It first resolves the
 * action to a class name through the PackageManager, then looks for that name among the
 * ActivityManager's running services. Any failed resolution makes the answer false.
 */
package com.nordevik.client.utils.daemon;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

/**
 * 守护进程服务工具类
 */
public class ServiceUtils {

    //判断服务是否已启动
    public static boolean isServiceRunning(Context context, String action) {
        boolean isRunning = false;
        String serviceName = resolveServiceClassName(context, action);
        // With no single resolved class this returns false, so a caller sees the service as not
        // running.
        if(null == serviceName) return false;
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList != null) {
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(serviceName)) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }
    //解析，返回一个粗完整类名
    private static String resolveServiceClassName(Context context, String action){
        String className = null;
        Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(intent, 0);
        // A name is returned only when exactly one service matches the action; zero matches,
        // several matches or a null list yield null after logging the count.
        if (resolveInfo != null && resolveInfo.size() == 1) {
            ResolveInfo serviceInfo = resolveInfo.get(0);
            className = serviceInfo.serviceInfo.name;
        } else {
            if (resolveInfo == null) {
                Log.e("fx", "resolveInfo == null");
            } else {
                Log.e("fx", "resolveInfo.size() != 1, it's " + resolveInfo.size());
            }
        }
        //返回一个粗完整类名
        return className;
    }
}
