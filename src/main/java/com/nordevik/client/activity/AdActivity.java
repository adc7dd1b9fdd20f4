/*
 * Shows the splash layout, then after a one-second countdown opens MainActivity and finishes. On
 * Android 6.0 and later it first asks for permissions through ShareAuthUtils, unless the "hy_sp"
 * preferences show that an earlier run already finished the check. In that case, or on older
 * versions, the countdown starts at once. Each countdown start also stores the current time under
 * "device_start_time".
 */
package com.nordevik.client.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.nordevik.client.BaseActivity;
import com.nordevik.client.R;
import com.nordevik.client.utils.share.ShareAuthUtils;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 启动画面, 用于广告
 */
public class AdActivity extends BaseActivity{
    private static final String TAG = "AdActivity";
    /**
     * 倒计时的时间
     */
    private static final long COUNTDOWN_MILLIS = 1000L;
    /**
     * Read once in initState from the "android_manifest_permission" flag, which records that a
     * permission check has completed; it does not record which permissions were granted.
     */
    private boolean permissionGranted;
    /**
     * Kept so that onDestroy can cancel a countdown that is still pending; it is null until
     * startCountDown runs and after onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_ad);
        // initState must run before checkPermissionAndStart, because it loads permissionGranted.
        initState();
        checkPermissionAndStart();
    }

    /**
     * 初始化方法
     */
    private void initState() {
        /*管理该活动*/
        mDesignManager.addDesign(this);
        /*查看6.0以上手机是否启动需要的权限*/
        permissionGranted = SPUtils.getInstance("hy_sp", 0).getBoolean("android_manifest_permission",false);
    }

    /**
     * 查看手机是否需要动态申请权限<br/>
     * 从sp中获取权限是否打开,如果没有开启则需要申请<br/>
     * 用户点击启动程序后启动权限申请框, 点击使用权限之后退出该程序再次启动就不需要启动权限申请框了<br/>
     */
    private void checkPermissionAndStart(){
        // Below API 23, permissions are granted at install time, so that branch goes straight to
        // the countdown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionGranted){
                startCountDown();
            }else {
                /*申请所有权限*/
                ShareAuthUtils.requestPermission(this, new MultiplePermissionsListener() {
                    // Saves true whatever the report contains, so later launches skip the request
                    // dialog even if permissions were denied.
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        /* 权限检查完成, 记录已申请过权限*/
                        SPUtils.getInstance("hy_sp", 0).put("android_manifest_permission", true);
                        /* 打开Ad倒计时*/
                        startCountDown();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // TODO 权限拒绝反馈
                    }
                });
            }
        }else {
            startCountDown();
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        /*保存开机时间*/
        SPUtils.getInstance("hy_sp", 0).put("device_start_time", TimeUtils.getNowMills());
        // With a 1 ms interval and an empty onTick, only onFinish matters; it fires about 1000 ms
        // after start().
        countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            /**
             * 启动画面结束事件
             */
            @Override
            public void onFinish() {
                Logger.t(TAG).d("AD finish！");
                /*由于该activity是loading页面之后马上要结束*/
                mSwitchInterface.nextActivity(MainActivity.class);
                finish();
                /*管理该活动*/
                AdActivity.this.mDesignManager.removeDesign(AdActivity.this);
            }
        };
        //开启计时器
        countDownTimer.start();
    }



    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from opening MainActivity after this activity is already
        // gone, for example when the user backs out during the countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (mDesignManager != null) {
            mDesignManager.removeDesign(this);
        }
        super.onDestroy();
    }
}
