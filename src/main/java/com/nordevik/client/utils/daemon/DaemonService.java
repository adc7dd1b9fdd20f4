/*
 * A started, unbound service that keeps a 10-second AlarmTimer running. Each tick asks
 * ServiceUtils whether the service resolved from DAEMON_ACTION is running. If it is not, the tick
 * starts the component named by PACKAGE_NAME and SERVICE_CLASS_NAME, which is this class's own
 * name, as a foreground service on Android O and later.
 */
package com.nordevik.client.utils.daemon;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * 守护服务
 */


public class DaemonService extends Service {

    private static final String TAG = "DaemonService";

    private static final int NOTIFICATION_ID = 312487;
    private static final String DAEMON_ACTION = "com.nordevik.client.daemon.action";
    private static final String PACKAGE_NAME = "com.nordevik.client";
    private static final String SERVICE_CLASS_NAME = "com.nordevik.client.utils.daemon.DaemonService";

    private AlarmTimer timer;
    private Context service;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "=========onBind=========");
        return null;
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "==========onCreate=========");
        service = this;
        // On O and later the service goes to the foreground with an empty Notification under a
        // fixed id.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            startForeground(NOTIFICATION_ID,new Notification.Builder(this).build());
        }
        super.onCreate();
    }

    //创建定时器
    private void ensureTimerStarted() {
        // The timer is built once and kept; the isRunning check below keeps repeated
        // onStartCommand calls from scheduling the task a second time on the same Timer.
        if(timer == null) {
            timer = new AlarmTimer(new AlarmTimer.TimeoutListener() {
                @Override
                public void onTimeout() {
                    boolean isRunning = ServiceUtils.isServiceRunning(service,DAEMON_ACTION);
                    Log.e(TAG, "守护进程是否在运行：" + isRunning);
                    if(!isRunning){
                        Log.e(TAG, "守护进程服务已被杀死，开始启动");
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(PACKAGE_NAME,SERVICE_CLASS_NAME));
                        // From O on, a service started from the background has to use
                        // startForegroundService rather than startService.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            startForegroundService(intent);
                        }else{
                            startService(intent);
                        }

                    }
                }
            });
        }

        //开始定时器，但重复定时在计时器内进行
        if(!timer.isRunning()) timer.start(10);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ensureTimerStarted();
        return super.onStartCommand(intent, flags, startId);
    }

}
