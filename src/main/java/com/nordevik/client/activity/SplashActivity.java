/*
 * Shows a splash layout with the navigation bar hidden, makes sure the runtime permission request
 * has been made once, then waits two seconds and opens MainActivity. A flag in the hy_sp
 * preferences records that the request was made; when it is set, or below Android M, the countdown
 * starts at once. Starting the countdown also stores the current time under device_start_time. The
 * activity registers with mDesignManager on create and removes itself both when the countdown
 * finishes and on destroy.
 */
package com.nordevik.client.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.blankj.utilcode.util.BarUtils;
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
 * @description: 开屏页
 */
public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";

    /**
     * Time the splash stays up before moving on, in milliseconds.
     */
    private static final long AD_DELAY_MILLIS = 2000;

    private boolean permissionGranted;

    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setNavBarVisibility(this, false);// 隐藏虚拟按键
        super.setContentView(R.layout.activity_ad);
        loadPermissionState();
        requestPermissionsThenStart();
    }

    private void loadPermissionState() {
        mDesignManager.addDesign(this);
        SPUtils spUtils = SPUtils.getInstance("hy_sp", Context.MODE_PRIVATE);
        // Defaults to false, so the first launch on Android M or later goes through the permission
        // request.
        permissionGranted = spUtils.getBoolean("android_manifest_permission", false);
    }

    private void requestPermissionsThenStart() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionGranted) {
                startCountdown();
            } else {
                ShareAuthUtils.requestPermission(this, new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        SPUtils spUtils = SPUtils.getInstance("hy_sp", Context.MODE_PRIVATE);
                        spUtils.put("android_manifest_permission", true);
                        startCountdown();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                    }
                });
            }
        } else {
            startCountdown();
        }
    }

    private void startCountdown() {
        SPUtils spUtils = SPUtils.getInstance("hy_sp", Context.MODE_PRIVATE);
        spUtils.put("device_start_time", TimeUtils.getNowMills());
        // Ticks every millisecond, but onTick is empty, so only onFinish has an effect after the
        // 2000 ms.
        countDownTimer = new CountDownTimer(AD_DELAY_MILLIS, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Logger.t(TAG).d("AD finish！");
                mSwitchInterface.nextActivity(MainActivity.class);
                // Finishing removes the splash from the back stack, so back from MainActivity does
                // not return here.
                finish();
                mDesignManager.removeDesign(SplashActivity.this);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onFinish from opening MainActivity when the splash is destroyed before
        // the delay ends.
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
