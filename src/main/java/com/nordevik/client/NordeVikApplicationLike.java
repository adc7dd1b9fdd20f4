/*
 * Runs app-wide startup as the Tinker delegate created by the proxy Application.
 * onBaseContextAttached prepares class loading, and then onCreate stores the application context
 * in a static field and sets up logging, utilities, crash reporting, the X5 web engine, push and
 * share settings, and the daemon service. The static context is shared through getContext() by
 * this class and by callers elsewhere. It stays null until onCreate runs, so anything that reads
 * it must run after that point.
 */
package com.nordevik.client;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.Gravity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.nordevik.client.utils.daemon.DaemonService;
import com.nordevik.client.utils.share.ShareAuthUtils;
import com.nordevik.client.utils.share.UmengPushUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 配置一个自定义的ApplicationLike
 */
public class NordeVikApplicationLike extends DefaultApplicationLike{
    private static final String TAG = "NordeVikApplicationLike";
    /**
     * The application context, set once in onCreate and returned by getContext(); it is null
     * before onCreate.
     */
    private static Context sContext;

    public NordeVikApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        // The steps below depend on their order: sContext must be set before initUmeng and
        // startDaemonService call getContext(), and initLogger must run before initX5Environment,
        // because the X5 callbacks log through Logger.
        super.onCreate();
        /** 设置全局变量 全局上下文*/
        sContext = getApplication().getApplicationContext();
        // 初始化日志配置
        initLogger();
        // 初始化工具类
        initUtilCode();
        // 初始化Bugly
        initBugly();
        // 初始化QbSdk
        initX5Environment();
        /*初始化友盟消息推送*/
        initUmeng();
        // 启动守护进程
        startDaemonService();
    }

    /**
     * 友盟的一些初始化配置信息
     */
    private void initUmeng() {
        /*开启推送和集成测试的log日志*/
        UmengPushUtils.init(true);
        /*设置免打扰时间*/
        UmengPushUtils.setUmengNoDisturbMode(0, 0, 0, 0, 10);
        /*自定义状态栏图标*/
        UmengPushUtils.setUmengCustomNotificationStyle(R.drawable.umeng_push_notification_default_small_icon, R.drawable.umeng_push_notification_default_large_icon);
        /*设置通知栏点击事件*/
        UmengPushUtils.setUmengCustomNotificationClickHandle();
        /*应用内消息调试模式*/
        UmengPushUtils.setInAppMsgDebugMode(getContext(), false);
        /*初始化分享设定*/
        ShareAuthUtils.initPlatformConfig();
    }

    /**
     * Returns the context captured in onCreate, or null if called before it, so code that has no
     * Context of its own can still reach the application.
     */
    public static Context getContext(){
        return sContext;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // This runs while the base context is attached, before onCreate, so the secondary dex
        // files are installed and Tinker is set up through Beta ahead of any initialization code.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    /**
     * 注册Activity生命周期回调
     * @param callback
     */
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        // The call goes to the real Application because this delegate is not itself an Application
        // and cannot register lifecycle callbacks on its own.
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    /**
     * 初始化腾讯的Bugly
     */
    private void initBugly() {
        // The same false value goes to setIsDevelopmentDevice and to Bugly.init, so this device is
        // reported as a non-development device and Bugly runs in non-debug mode.
        boolean isDebug = false;
        /******* App的策略Bean *******/
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplication().getApplicationContext());
        /***** 应用异常时回调 *******/
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            /**
             * 发生Crash时回调此接口
             * 可以增加自定义的数据
             * @param crashType : 崩溃类型
             * @param errorType : 错误类型
             * @param errorMessage : 错误信息
             * @param errorStack : 错误调用栈
             * @return synchronized Map<String, String> 自定义字符串键值对。在Crash上报时会自动添加
             */
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // This insertion-ordered map is added to the crash report and holds a single
                // entry: the X5 kernel's crash message for the application context.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                // X5内核致命Crash信息收集
                map.put("x5CrashInfo", WebView.getCrashExtraMessage(getApplication().getApplicationContext()));
                return map;
            }

            /**
             * 发生Crash时回调此接口
             * 可以增加自定义的数据
             * @param crashType : 崩溃类型
             * @param errorType : 错误类型
             * @param errorMessage : 错误信息
             * @param errorStack : 错误调用栈
             * @return synchronized byte[] 需要增加的自定义附加数据
             */
            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    // Attaches the fixed text "Extra data." as UTF-8 bytes, and returns null
                    // instead if encoding throws.
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        // 启用Bugly
        CrashReport.enableBugly(true);
        // 设置是否为开发设备
        CrashReport.setIsDevelopmentDevice(getApplication().getApplicationContext(), isDebug);
        // appId 从资源中读取, isDebug 是否为调试模式
        Bugly.init(getApplication().getApplicationContext(), getApplication().getApplicationContext().getString(R.string.bugly_app_id), isDebug, strategy);
    }

    /**
     * 加载 X5 插件
     */
    private void initX5Environment() {
        /* SDK内核初始化回调 */
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            /**
             * TBS 内核初始化完成回调
             * @param isPlugin: 是否加载了X5内核
             */
            @Override
            public void onViewInitFinished(boolean isPlugin) {
                // 内核初始化后的回调, true X5内核; false 系统内核
                Logger.t(TAG).d(" onViewInitFinished is " + isPlugin);
            }

            /**
             * TBS 内核初始化完成回调
             */
            @Override
            public void onCoreInitFinished() {
                // Only logs under TAG through the Logger adapter that initLogger installed.
                Logger.t(TAG).d(" onCoreInitFinished");
            }
        };
        // 初始化腾讯X5环境
        QbSdk.initX5Environment(getApplication().getApplicationContext(), cb);
    }

    /**
     * 初始化log框架
     */
    private void initLogger() {
        // methodCount(3) prints three stack frames of call context with each log entry.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .methodCount(3)         // (Optional）How many method line to show.
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            /**
             * 所有日志都输出
             *
             * @param priority the priority of the log
             * @param tag      the tag of the log
             * @return true
             */
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Returning true for every priority and tag means all logs are printed in every
                // build; BuildConfig.DEBUG is not consulted.
                return true;
            }
        });
    }

    /**
     * 工具类初始化
     */
    private void initUtilCode() {
        /** 1,Application的Utils初始化 */
        Utils.init(getApplication());
        /** 2,设置弹出提示(Toast)的位置, 左右偏移量, 上下偏移量为 0 */
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
    }

    // 启动守护进程
    private void startDaemonService() {
        Log.d(TAG, "开始主程序服务，检测守护进程是否运行");
        // getContext() is non-null here because onCreate set sContext before it called this
        // method.
        Intent mIntent = new Intent(getContext(), DaemonService.class);
        // From Android O on, a service started in the background must be started with
        // startForegroundService and must then call startForeground soon after; older versions use
        // a plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().startForegroundService(mIntent);
        } else {
            getContext().startService(mIntent);
        }
    }
}
